/*
 * Plays are rows of their own, many per song, and deleting the song deletes its plays.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * One play of a song: when it started and how long it was listened to, in milliseconds.
 */
@Entity(
    tableName = "event",
    foreignKeys = [
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [Index("songId")],
)
/**
 * Leaving id at 0 makes Room insert without it, so SQLite assigns the next one.
 */
data class Event(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val songId: String,
    val timestamp: LocalDateTime,
    val playTime: Long,
)
