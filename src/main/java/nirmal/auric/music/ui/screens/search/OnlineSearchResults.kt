/*
 * Shows the online answer to a submitted query, either as the summary of every kind or as the
 * pages of one kind. The chips choose between these two. The filter, the summary page and the
 * per-filter pages are read from OnlineSearchViewModel's state flows. A chip change writes the
 * filter back into the view model and scrolls the list to the top. Paging is driven by the list
 * itself: while the current page has a continuation, a keyed loading row is appended, and a
 * snapshot flow calls loadMore whenever that row is in view.
 */
package nirmal.auric.music.ui.screens.search

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.YouTube.SearchFilter
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.ui.screens.NavigationTitle
import nirmal.auric.music.ui.screens.PageHeader
import nirmal.auric.music.ui.screens.library.ChipsRow
import nirmal.auric.music.ui.screens.search.`ComposableSingletons$OnlineSearchResultKt` as Slots
import nirmal.auric.music.viewmodels.OnlineSearchViewModel

/** The route of a query's online results. */
const val SEARCH_RESULT_ROUTE = "search/{query}"

/**
 * Uri.encode keeps reserved characters inside the single {query} segment, so "AC/DC" becomes
 * "search/AC%2FDC" and a space becomes %20, instead of splitting the route.
 */
fun searchResultRoute(query: String) = "search/${Uri.encode(query)}"

/** The chips: all kinds (the summary), then each kind the service's search offers. */
private val filterChips = listOf(
    null to R.string.filter_all,
    SearchFilter.FILTER_SONG to R.string.songs,
    SearchFilter.FILTER_VIDEO to R.string.videos,
    SearchFilter.FILTER_ALBUM to R.string.albums,
    SearchFilter.FILTER_ARTIST to R.string.artists,
    SearchFilter.FILTER_COMMUNITY_PLAYLIST to R.string.community_playlists,
    SearchFilter.FILTER_FEATURED_PLAYLIST to R.string.featured_playlists,
)

/**
 * A filtered page's items are keyed by their id in the same list as this row, so no item id may
 * equal this key, since the lazy list rejects duplicate keys.
 */
private const val LOADING_KEY = "loading"

/**
 * The service's answer to a submitted query, under it and the filter chips: the summary of every
 * kind, or the items of the chosen kind, page after page as the list reaches its end. A shimmer
 * stands for what is loading; "No results found" for an answer with nothing.
 */
@Composable
fun OnlineSearchResult(
    navController: NavController,
    viewModel: OnlineSearchViewModel = hiltViewModel(),
) {
    val coroutineScope = rememberCoroutineScope()
    val filter by viewModel.filter.collectAsState()
    val summaryPage by viewModel.summaryPage.collectAsState()
    val pages by viewModel.pages.collectAsState()
    // This is null both when no filter is chosen and when the chosen kind has no page yet; the
    // placeholder check at the end of the list tells these apart through filter.
    val page = filter?.let { pages[it] }
    val lazyListState = rememberLazyListState()
    // snapshotFlow only emits when the value changes. With 20 items plus the loading row the count
    // is 21, and loadMore runs once. It runs again only when the next page raises the count to 41
    // with the row still visible. Scrolling the row out of view emits null, which loads nothing.
    // The effect is keyed on the remembered list state, so it lives as long as the composable.
    LaunchedEffect(lazyListState) {
        // With the count, a loading row still in sight once a page has come asks for the next.
        snapshotFlow { lazyListState.layoutInfo.run { totalItemsCount.takeIf { visibleItemsInfo.any { it.key == LOADING_KEY } } } }
            .collect { if (it != null) viewModel.loadMore() }
    }
    // One row lambda serves both summaries and filtered pages; it takes LazyItemScope as receiver
    // because animateItem is only available there.
    val row: @Composable LazyItemScope.(YTItem) -> Unit = {
        StreamedItemRow(it, navController, coroutineScope, Slots.`lambda$-879857025`, Modifier.animateItem())
    }

    Column {
        PageHeader(viewModel.query, navController)
        // The same list state is reused for every filter, so without the scroll to item 0 a newly
        // chosen kind would open at the old offset.
        ChipsRow(
            chips = filterChips,
            current = filter,
            onChange = {
                viewModel.filter.value = it
                coroutineScope.launch { lazyListState.scrollToItem(0) }
            },
        )
        LazyColumn(state = lazyListState) {
            if (filter == null) {
                summaryPage?.summaries?.forEach { summary ->
                    item(key = summary.title) { NavigationTitle(summary.title) }
                    // Keys join the summary title and the item id, because one item may appear
                    // under several summaries and a bare id would then be a duplicate key.
                    items(summary.items, key = { "${summary.title}/${it.id}" }, itemContent = row)
                }
                // This slot is added only for a loaded answer with zero summaries; a summaryPage
                // that is still null gives null here, and null == true is false.
                if (summaryPage?.summaries?.isEmpty() == true) item(content = Slots.`lambda$-2096248818`)
            } else {
                items(page?.items.orEmpty(), key = { it.id }, itemContent = row)
                // The loading row exists only while a continuation is present, so after the last
                // page the watcher never sees it again and paging stops.
                if (page?.continuation != null) item(key = LOADING_KEY, content = Slots.`lambda$1604438615`)
                if (page?.items?.isEmpty() == true) item(content = Slots.`lambda$-1454875250`)
            }
            // While the data for the current mode is still null (the summary page without a
            // filter, or the chosen kind's page with one), this slot is appended at the end.
            if (if (filter == null) summaryPage == null else page == null) item(content = Slots.`lambda$1539526634`)
        }
    }
}
