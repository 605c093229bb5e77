package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The stream format last played for the song whose id is [id].
 */
@Entity(tableName = "format")
data class FormatEntity(
    @PrimaryKey val id: String,
    val itag: Int,
    val mimeType: String,
    val codecs: String,
    val bitrate: Int,
    val sampleRate: Int?,
    val contentLength: Long,
    val loudnessDb: Double?,
    val playbackUrl: String?,
)
