/*
 * Lists the most played songs since the start of the chosen period, counted back from now, up to
 * the count held in saved state as top. Each period change computes a new start time and switches
 * to a fresh database query. The list starts empty and loads on first collection.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.R
import nirmal.auric.music.db.Converters
import nirmal.auric.music.db.MusicDatabase

/** The periods of the top list, each counted back from now; [ALL_TIME] has no bound. */
enum class TopPeriod(
    @StringRes val label: Int,
    val length: Duration?,
) {
    /**
     * A null length gives a start time of 0, so every stored play counts.
     */
    ALL_TIME(R.string.period_all_time, null),
    WEEK(R.string.period_week, Duration.ofDays(7)),
    /**
     * A fixed 30 days, not a calendar month.
     */
    MONTH(R.string.period_month, Duration.ofDays(30)),
    /**
     * A fixed 365 days, so a leap day is not counted.
     */
    YEAR(R.string.period_year, Duration.ofDays(365)),
}

/** The most played songs of the chosen [period], as many as the route's count ([top]). */
@HiltViewModel
class TopPlaylistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Kept as a string and parsed with toInt for each query, so a value that is not a number
     * throws NumberFormatException there.
     */
    val top: String = checkNotNull(savedStateHandle["top"])

    val period = MutableStateFlow(TopPeriod.ALL_TIME)

    @OptIn(ExperimentalCoroutinesApi::class)
    val topSongs =
        period
            .flatMapLatest { period ->
                // Plays are stored in the clock time of the device, as the converters keep it.
                val from = period.length?.let { Converters.dateToTimestamp(LocalDateTime.now() - it) } ?: 0L
                database.mostPlayedSongs(from, top.toInt())
            }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
