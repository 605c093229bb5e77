/*
 * A row of the album table. Only id, title, songCount and duration lack defaults; lastUpdateTime
 * takes the moment the object is built, while the ColumnInfo defaults apply only to SQL inserts
 * that leave those columns out.
 */
package nirmal.auric.music.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

@Entity(tableName = "album")
data class AlbumEntity(
    @PrimaryKey val id: String,
    val playlistId: String? = null,
    val title: String,
    val year: Int? = null,
    val thumbnailUrl: String? = null,
    val themeColor: Int? = null,
    val songCount: Int,
    val duration: Int,
    @ColumnInfo(defaultValue = "0") val explicit: Boolean = false,
    val lastUpdateTime: LocalDateTime = LocalDateTime.now(),
    val bookmarkedAt: LocalDateTime? = null,
    val likedDate: LocalDateTime? = null,
    val inLibrary: LocalDateTime? = null,
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isUploaded: Boolean = false,
)
