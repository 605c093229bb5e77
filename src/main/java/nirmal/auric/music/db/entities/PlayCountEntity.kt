/*
 * Keeps one counter per song, year and month; the composite key makes a second row for the same
 * month a conflict.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity

/**
 * How many times [song] was played in one month. It has no foreign key, so counts outlive the song.
 */
@Entity(
    tableName = "playCount",
    primaryKeys = ["song", "year", "month"],
)
data class PlayCountEntity(
    val song: String,
    val year: Int,
    val month: Int,
    val count: Int,
)
