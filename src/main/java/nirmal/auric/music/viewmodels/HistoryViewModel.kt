/*
 * Maps the database's event stream into groups of plays, one group for each LocalDate taken from
 * an event's timestamp.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.EventWithSong

/** The history: the plays grouped by the day they started, the newest day and play first; null while loading. */
@HiltViewModel
class HistoryViewModel @Inject constructor(
    database: MusicDatabase,
) : ViewModel() {
    /**
     * groupBy keeps the order in which keys and items first appear, so days and plays follow the
     * order of events(). For example, events at 23:50 and at 00:10 fall on two different days.
     */
    val events: StateFlow<List<Pair<LocalDate, List<EventWithSong>>>?> =
        database.events()
            .map { events -> events.groupBy { it.event.timestamp.toLocalDate() }.toList() }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)
}
