/*
 * Runs a service search for the query held in saved state. The summary is fetched once, at
 * creation. A collector on filter fetches the first page of each filter the first time it is
 * chosen and caches that page in pages. loadMore appends the next page for the filter shown, using
 * the continuation stored with that filter's page. Explicit items are dropped at every step when
 * the setting asks.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.pages.SearchResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nirmal.auric.music.utils.reportException

/**
 * The service's answer to the route's `query`: the summary of every kind, and a page per [filter]
 * chosen, each fetched once when first chosen and grown by [loadMore].
 */
@HiltViewModel
class OnlineSearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Throws NullPointerException at construction when saved state lacks query.
     */
    val query = savedStateHandle.get<String>("query")!!

    /** The kind of items shown; null for the summary. */
    val filter = MutableStateFlow<YouTube.SearchFilter?>(null)

    val summaryPage = loaded {
        // Summary sections left with no items after filtering are removed.
        YouTube.searchSummary(query).map { page ->
            page.copy(summaries = page.summaries.map { it.copy(items = it.items.filterExplicit(context)) }.filter { it.items.isNotEmpty() })
        }
    }

    /** The items found of each filter chosen so far, with the continuation of the last page. */
    val pages = MutableStateFlow<Map<YouTube.SearchFilter, SearchResult>>(emptyMap())

    init {
        viewModelScope.launch {
            // StateFlow conflates values, so filters chosen while a fetch runs are skipped, and
            // only the latest one is handled next.
            filter.collect { filter ->
                if (filter == null || filter in pages.value) return@collect
                // A failed fetch is reported and not cached, so choosing that filter again retries
                // it.
                val page = YouTube.search(query, filter).onFailure(::reportException).getOrNull() ?: return@collect
                val items = page.items.filterExplicit(context)
                pages.update { it + (filter to page.copy(items = items)) }
            }
        }
    }

    /** Adds the next page to the filter shown, when it has one. */
    fun loadMore() {
        val filter = filter.value ?: return
        // With no cached page, or a page without a continuation, there is nothing more to load.
        val continuation = pages.value[filter]?.continuation ?: return
        viewModelScope.launch {
            val next = YouTube.searchContinuation(continuation).onFailure(::reportException).getOrNull() ?: return@launch
            val items = next.items.filterExplicit(context)
            pages.update {
                // A page asked for twice is added once.
                val page = it[filter]?.takeIf { page -> page.continuation == continuation } ?: return@update it
                // Items already shown are kept and new items with a repeated id are dropped, so
                // [a, b] plus [b, c] gives [a, b, c]. The page's continuation becomes the new
                // page's.
                it + (filter to SearchResult((page.items + items).distinctBy { item -> item.id }, next.continuation))
            }
        }
    }
}
