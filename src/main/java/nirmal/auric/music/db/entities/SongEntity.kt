/*
 * A row of the song table; only id and title are required, and albumId is indexed for lookups by
 * album.
 */
package nirmal.auric.music.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * A row of the `song` table. [duration] is in seconds; [totalPlayTime] is in milliseconds.
 */
@Entity(
    tableName = "song",
    indices = [Index(value = ["albumId"])],
)
/**
 * duration defaults to -1 when no length is given, a value no real length in seconds can take; the
 * ColumnInfo defaults fill SQL inserts that omit those booleans, while every other default applies
 * only to objects built in Kotlin.
 */
data class SongEntity(
    @PrimaryKey val id: String,
    val title: String,
    val duration: Int = -1,
    val thumbnailUrl: String? = null,
    val albumId: String? = null,
    val albumName: String? = null,
    @ColumnInfo(defaultValue = "0") val explicit: Boolean = false,
    val year: Int? = null,
    val date: LocalDateTime? = null,
    val dateModified: LocalDateTime? = null,
    val liked: Boolean = false,
    val likedDate: LocalDateTime? = null,
    val totalPlayTime: Long = 0,
    val inLibrary: LocalDateTime? = null,
    val dateDownload: LocalDateTime? = null,
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    val localPath: String? = null,
    val libraryAddToken: String? = null,
    val libraryRemoveToken: String? = null,
    @ColumnInfo(defaultValue = "true") val romanizeLyrics: Boolean = true,
    @ColumnInfo(defaultValue = "0") val isDownloaded: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isUploaded: Boolean = false,
)
