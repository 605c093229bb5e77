/*
 * Computes listening stats for a chosen time range. periods lists the ranges of the selected
 * length, from now back to the first recorded play. indexChips picks one of them, and perPeriod
 * turns the picked range into database queries for songs, artists and albums. Changing either flow
 * switches all three queries to the new range.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongWithStats
import nirmal.auric.music.ui.screens.OptionStats

/**
 * The most played songs, artists and albums of a period: [selectedOption] picks its length (a day,
 * week, month or year, or all time), [indexChips] how many such periods before the latest.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class StatsViewModel @Inject constructor(
    database: MusicDatabase,
) : ViewModel() {
    val selectedOption = MutableStateFlow(OptionStats.CONTINUOUS)
    /**
     * An index into periods; an index out of range falls back to the first, latest period.
     */
    val indexChips = MutableStateFlow(0)

    /** The periods of the selected length, the latest first, back to the one of the first play. */
    val periods: StateFlow<List<ClosedRange<LocalDateTime>>> =
        combine(selectedOption, database.firstEventTime()) { option, firstPlay ->
            val now = LocalDateTime.now()
            // Generates periods 0, 1, 2 and so on lazily, and stops at the first one that ends at
            // or before the first play. Period 0 ends exactly at now, so it is always kept, even
            // with no plays. Example: DAYS with a first play 36 hours ago keeps period 0 and
            // period 1, which ends 24 hours ago, and stops at period 2, which ends 48 hours ago.
            // Every CONTINUOUS period ends at now, so takeWhile would never stop; take(1) ends
            // that sequence.
            generateSequence(0) { it + 1 }.map { option.period(it, now) }
                .takeWhile { it.endInclusive == now || firstPlay != null && it.endInclusive.millis() > firstPlay }
                .take(if (option == OptionStats.CONTINUOUS) 1 else Int.MAX_VALUE)
                .toList()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf(OptionStats.CONTINUOUS.period(0, LocalDateTime.now())))

    /**
     * Restarts the query whenever the periods or the index change. The first() fallback never
     * meets an empty list, since period 0 is always present. Collection starts lazily with an
     * empty list.
     */
    private fun <T> perPeriod(query: (from: Long, to: Long) -> Flow<List<T>>): StateFlow<List<T>> =
        combine(periods, indexChips) { periods, index -> periods.getOrElse(index) { periods.first() } }
            .flatMapLatest { query(it.start.millis(), it.endInclusive.millis()) }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** The songs with their plays' count and time, the longest listened first. */
    val mostPlayedSongs: StateFlow<List<Pair<Song, SongWithStats>>> =
        perPeriod { from, to ->
            database.mostPlayedSongsStats(from, -1, to).flatMapLatest { stats ->
                database.songsByIds(stats.map { it.id }).map { songs ->
                    val byId = songs.associateBy { it.id }
                    // Stats whose song row is missing are dropped. The stats' play order is kept,
                    // because songs are looked up by id rather than used in the order they arrive.
                    stats.mapNotNull { stat -> byId[stat.id]?.let { it to stat } }
                }
            }
        }

    val mostPlayedArtists: StateFlow<List<Artist>> = perPeriod { from, to -> database.mostPlayedArtists(from, -1, to) }

    val mostPlayedAlbums: StateFlow<List<Album>> = perPeriod { from, to -> database.mostPlayedAlbums(from, -1, to) }
}

/** The period of this length that ends [index] such periods before [now]; all time for CONTINUOUS. */
fun OptionStats.period(index: Int, now: LocalDateTime): ClosedRange<LocalDateTime> {
    // Each period spans one unit that ends at its end. DAYS with index 2 at 12:00 on the 10th
    // gives 12:00 on the 7th to 12:00 on the 8th. Neighbouring periods share their boundary
    // instant, because both ranges are closed.
    val end = when (this) {
        OptionStats.DAYS -> now.minusDays(index.toLong())
        OptionStats.WEEKS -> now.minusWeeks(index.toLong())
        OptionStats.MONTHS -> now.minusMonths(index.toLong())
        OptionStats.YEARS -> now.minusYears(index.toLong())
        // Returns at once, from the 1970 epoch start to now, whatever the index.
        OptionStats.CONTINUOUS -> return LocalDateTime.of(1970, 1, 1, 0, 0)..now
    }
    return when (this) {
        OptionStats.DAYS -> end.minusDays(1)
        OptionStats.WEEKS -> end.minusWeeks(1)
        // minusMonths clamps to the month's last day, so a period ending on 31 March starts on 28
        // or 29 February.
        OptionStats.MONTHS -> end.minusMonths(1)
        else -> end.minusYears(1)
    }..end
}

/** Epoch milliseconds of the wall-clock time read as UTC, as the database stores times. */
private fun LocalDateTime.millis() = toInstant(ZoneOffset.UTC).toEpochMilli()
