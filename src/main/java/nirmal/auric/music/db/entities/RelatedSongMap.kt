/*
 * Links a song to songs related to it; both columns reference the song table, so deleting either
 * song deletes the link, and nothing keeps the same pair from repeating.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "related_song_map",
    foreignKeys = [
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["relatedSongId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [Index("songId"), Index("relatedSongId")],
)
data class RelatedSongMap(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val songId: String,
    val relatedSongId: String,
)
