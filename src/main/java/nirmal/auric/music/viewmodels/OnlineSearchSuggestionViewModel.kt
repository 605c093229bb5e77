/*
 * Builds search suggestions as the user types. For each new query it asks the service once for
 * suggestions, then follows the stored search history for that query. The history part therefore
 * updates live, while the service part stays fixed until the query changes. An empty query gives
 * an empty view state.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.YTItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.SearchHistory

/**
 * What the field suggests for the [query] being typed: the last past queries that it starts, the
 * service's completions of it not among them, and the items the service suggests for it.
 */
@HiltViewModel
class OnlineSearchSuggestionViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
) : ViewModel() {
    val query = MutableStateFlow("")

    @OptIn(ExperimentalCoroutinesApi::class)
    val viewState =
        query.flatMapLatest { query ->
            if (query.isEmpty()) return@flatMapLatest flowOf(SearchSuggestionViewState())
            // Runs inside flatMapLatest, so a new character cancels a request still in flight; a
            // failed request gives no completions and no items.
            val suggestions = YouTube.searchSuggestions(query).getOrNull()
            val items = suggestions?.recommendedItems?.filterExplicit(context).orEmpty()
            // Keeps the first three history rows in the order the database returns them.
            // Completions equal to one of those rows are dropped: history "ferry" hides the
            // completion "ferry" but not "ferry boat".
            database.searchHistory(query).map { it.take(HISTORY_SIZE) }.map { history ->
                SearchSuggestionViewState(
                    history = history,
                    suggestions = suggestions?.queries.orEmpty().filter { suggestion -> history.none { it.query == suggestion } },
                    items = items,
                )
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, SearchSuggestionViewState())

    private companion object {
        const val HISTORY_SIZE = 3
    }
}

data class SearchSuggestionViewState(
    val history: List<SearchHistory> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val items: List<YTItem> = emptyList(),
)
