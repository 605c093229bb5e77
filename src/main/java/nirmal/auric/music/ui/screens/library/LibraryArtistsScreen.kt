/*
 * Renders the library's artists section. Stored filter, sort type, view type and grid size flow
 * from DataStore into remembered states, and user choices are written back to DataStore instead of
 * set directly. It also starts a library-artist sync through the view model when the screen enters
 * composition. Both layouts address artists by index, so the count given to items and the list
 * read by the key, content-type and content helpers must be the same collected snapshot.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.ArtistFilter
import nirmal.auric.music.constants.ArtistSortType
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.artistFilterKey
import nirmal.auric.music.constants.artistSortDescendingKey
import nirmal.auric.music.constants.artistSortTypeKey
import nirmal.auric.music.constants.artistViewTypeKey
import nirmal.auric.music.constants.gridItemSizeKey
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibraryArtistsViewModel

/** The artists section: filter chips, the sort header with the list/grid switch, the artists. */
@Composable
fun LibraryArtistsScreen(
    navController: NavController,
    onDeselect: () -> Unit,
    viewModel: LibraryArtistsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val preferences = context.dataStore.data

    // These defaults equal the fallbacks passed to the flows below, so the first frame agrees with
    // an empty preference store.
    val filter = remember { mutableStateOf(ArtistFilter.LIBRARY) }
    val sortType = remember { mutableStateOf(ArtistSortType.CREATE_DATE) }
    val viewType = remember { mutableStateOf(LibraryViewType.LIST) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    // Each collector is keyed on Unit, so it starts once per entry into composition and pushes
    // every later stored value into its state.
    LaunchedEffect(Unit) { ArtistFilterFlow(preferences, artistFilterKey, ArtistFilter.LIBRARY).collect(ArtistFilterStateSetter(filter)) }
    LaunchedEffect(Unit) { ArtistSortTypeFlow(preferences, artistSortTypeKey, ArtistSortType.CREATE_DATE).collect(ArtistSortTypeStateSink(sortType)) }
    LaunchedEffect(Unit) { LibraryViewTypeFlow(preferences, artistViewTypeKey, LibraryViewType.LIST).collect(LibraryViewTypeStateSetter(viewType)) }
    LaunchedEffect(Unit) { GridItemSizeFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateSink(gridItemSize)) }
    val sortDescending = rememberSortDescending(artistSortDescendingKey)
    // The sync starts once per entry into composition, alongside the collectors. Because it runs
    // inside LaunchedEffect, any suspending work it does is cancelled when the screen leaves.
    LaunchedEffect(Unit) { syncLibraryArtists(viewModel) }

    // Each new list recomposes the lazy content below, which builds fresh index-based helpers over
    // it.
    val artists by viewModel.allArtists.collectAsState()

    val filterContent = @Composable {
        // A chip tap only stores the chosen ArtistFilter under artistFilterKey. The highlighted
        // chip changes once the filter collector above sees the write.
        ChipsRow(
            chips = listOf(ArtistFilter.LIBRARY to R.string.filter_library, ArtistFilter.LIKED to R.string.filter_liked),
            current = filter.value,
            onChange = { coroutineScope.launch { storeEnumPreference(context, artistFilterKey, it) } },
            leading = {
                SectionChip(ComposableSingletonsLibraryArtistsScreen.artistsTitle, ComposableSingletonsLibraryArtistsScreen.closeIcon, onDeselect)
            },
        )
    }
    // The list passes items a count plus index-based key and content-type adapters over artists.
    // The grid builds a LibraryArtistsGridItemContent inside each item call, spans every artist
    // one cell, and spans the "empty" placeholder across the full line. Artist ids serve as keys
    // in both layouts, so they must be unique. The view type and sort type each go to their own
    // preference key, while the sort direction goes through rememberSortDescending.
    LibrarySection(
        viewType = viewType.value,
        gridItemSize = gridItemSize.value,
        filterContent = filterContent,
        headerContent = {
            SectionHeader(
                sortType = sortType.value,
                sortDescending = sortDescending,
                viewType = viewType.value,
                onViewTypeChange = { coroutineScope.launch { EnumPreferenceWriter(context, artistViewTypeKey, it).write() } },
            ) { menuExpanded ->
                ArtistSortTypeMenuItems(
                    onSortTypeChange = { coroutineScope.launch { writeEnumPreference(context, artistSortTypeKey, it) } },
                    menuExpanded = menuExpanded,
                    sortType = sortType.value,
                )
            }
        },
        listContent = {
            if (artists.isEmpty()) item(key = "empty", content = ComposableSingletonsLibraryArtistsScreen.emptyListPlaceholder)
            items(
                count = artists.size,
                key = LibraryArtistsItemKey({ it.id }, artists),
                contentType = LibraryArtistsItemContentType({ CONTENT_TYPE_ARTIST }, artists),
            ) { index -> LibraryArtistsItemContent(index, artists, navController, menuState, coroutineScope) }
        },
        gridContent = {
            if (artists.isEmpty()) item(key = "empty", span = fullLine, content = ComposableSingletonsLibraryArtistsScreen.emptyGridPlaceholder)
            items(
                count = artists.size,
                key = LibraryArtistsGridItemKey({ it.id }, artists),
                span = LibraryArtistsGridItemSpan({ GridItemSpan(1) }, artists),
                contentType = LibraryArtistsGridContentType({ CONTENT_TYPE_ARTIST }, artists),
            ) { index -> LibraryArtistsGridItemContent(artists, navController, menuState, coroutineScope)(this, index) }
        },
    )
}

/**
 * Every artist row and cell in both layouts shares this content type, so lazy layouts can reuse
 * compositions among artists.
 */
private const val CONTENT_TYPE_ARTIST = "artist"
