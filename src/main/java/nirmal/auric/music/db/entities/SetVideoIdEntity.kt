/*
 * Maps a videoId to at most one setVideoId, which may be null.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "set_video_id")
data class SetVideoIdEntity(
    @PrimaryKey val videoId: String,
    val setVideoId: String? = null,
)
