/*
 * Room converters between LocalDateTime and Long that map null to null and undo each other down to
 * the millisecond.
 */
package nirmal.auric.music.db

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Times are stored as epoch milliseconds of their wall-clock value read as UTC, the convention
 * the statistics queries' bounds are built with.
 */
object Converters {
    /**
     * toEpochMilli drops any sub-millisecond part.
     */
    @TypeConverter
    fun dateToTimestamp(date: LocalDateTime?): Long? = date?.toInstant(ZoneOffset.UTC)?.toEpochMilli()

    /**
     * Example: 1500 splits into epoch second 1 and 500 ms, which becomes 500,000,000 nanoseconds.
     */
    @TypeConverter
    fun timestampToDate(value: Long?): LocalDateTime? =
        value?.let { LocalDateTime.ofEpochSecond(it / 1000, (it % 1000).toInt() * 1_000_000, ZoneOffset.UTC) }
}
