/*
 * Renders the library's albums section and keeps its filter, sort type, view type and grid tile
 * size in step with DataStore preferences. Four LaunchedEffect collectors copy stored values into
 * remembered MutableStates, which hold defaults until the first emission. User choices are written
 * back to DataStore rather than assigned to those states, so the UI changes only once a collector
 * sees the new preference. Albums come from the view model's StateFlow and are drawn as a list or
 * a grid, with the album of the playing track marked in both.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.edit
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.albumFilterKey
import nirmal.auric.music.constants.albumSortDescendingKey
import nirmal.auric.music.constants.albumSortTypeKey
import nirmal.auric.music.constants.albumViewTypeKey
import nirmal.auric.music.constants.gridItemSizeKey
import nirmal.auric.music.ui.component.LibraryAlbumListItem
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibraryAlbumsViewModel

/**
 * The albums section: filter chips, the sort header with the list/grid switch, the albums, the
 * one of the song that plays marked.
 */
@Composable
fun LibraryAlbumsScreen(
    navController: NavController,
    onDeselect: () -> Unit,
    viewModel: LibraryAlbumsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    // Writes launched from the chip, header and sort menu callbacks run in this scope. They are
    // cancelled if the screen leaves composition before they finish.
    val coroutineScope = rememberCoroutineScope()
    val preferences = context.dataStore.data
    // These are States, not values. Only the places that read .value (the active check and the
    // playing flag) recompose when playback changes.
    val (mediaMetadata, isPlaying) = rememberNowPlaying()

    // These defaults are shown on the first frame, before the collectors below deliver stored
    // values. Each one matches the fallback passed to its preference flow, so an empty store shows
    // no jump.
    val filter = remember { mutableStateOf(AlbumFilter.LIBRARY) }
    val sortType = remember { mutableStateOf(AlbumSortType.CREATE_DATE) }
    val viewType = remember { mutableStateOf(LibraryViewType.LIST) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    // Because the key is Unit, each collector starts once per entry into composition and keeps
    // running while the screen stays. Nothing else in this function assigns these four states.
    LaunchedEffect(Unit) { AlbumFilterPreferenceFlow(preferences, albumFilterKey, AlbumFilter.LIBRARY).collect(AlbumFilterStateCollector(filter)) }
    LaunchedEffect(Unit) { AlbumSortPreferenceFlow(preferences, albumSortTypeKey, AlbumSortType.CREATE_DATE).collect(AlbumSortStateCollector(sortType)) }
    LaunchedEffect(Unit) { LibraryViewTypePreferenceFlow(preferences, albumViewTypeKey, LibraryViewType.LIST).collect(LibraryViewTypeStateCollector(viewType)) }
    LaunchedEffect(Unit) { GridItemSizePreferenceFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateCollector(gridItemSize)) }
    val sortDescending = rememberSortDescending(albumSortDescendingKey)

    // collectAsState starts from the StateFlow's current value, so the first frame already has a
    // list, which may be empty.
    val albums by viewModel.allAlbums.collectAsState()

    // The chip row is kept as a value so that LibrarySection can place it as the first item of
    // either the list or the grid.
    val filterContent = @Composable {
        // The section chip comes first, and tapping it calls onDeselect. Choosing LIBRARY or LIKED
        // only edits the stored filter; filter.value follows once the collector above receives the
        // edited preferences.
        ChipsRow(
            chips = listOf(AlbumFilter.LIBRARY to R.string.filter_library, AlbumFilter.LIKED to R.string.filter_liked),
            current = filter.value,
            onChange = { value -> coroutineScope.launch { context.dataStore.edit { AlbumFilterPreferenceWriter(albumFilterKey, value).write(it) } } },
            leading = {
                SectionChip(ComposableSingletonsLibraryAlbumsScreen.albumsTitle, ComposableSingletonsLibraryAlbumsScreen.closeIcon, onDeselect)
            },
        )
    }
    // Both layouts add a placeholder under the key "empty" when there are no albums, then one item
    // per album keyed by its id. Ids must therefore be unique, because lazy layouts reject
    // duplicate keys. In the grid, each album spans one cell while the placeholder spans the whole
    // line. The grid's index-based key, span, content-type and content lambdas all capture this
    // same albums snapshot as the item count, so an index always resolves within it.
    LibrarySection(
        viewType = viewType.value,
        gridItemSize = gridItemSize.value,
        filterContent = filterContent,
        headerContent = {
            SectionHeader(
                sortType = sortType.value,
                sortDescending = sortDescending,
                viewType = viewType.value,
                onViewTypeChange = { coroutineScope.launch { LibraryViewTypePreferenceSaver(context, albumViewTypeKey, it).save() } },
            ) { menuExpanded ->
                SortMenuItems(
                    entries = AlbumSortType.entries,
                    sortType = sortType.value,
                    onSortTypeChange = { coroutineScope.launch { saveEnumPreference(context, albumSortTypeKey, it) } },
                    menuExpanded = menuExpanded,
                )
            }
        },
        listContent = {
            if (albums.isEmpty()) item(key = "empty", content = ComposableSingletonsLibraryAlbumsScreen.emptyListPlaceholder)
            items(albums, key = { it.id }) { album ->
                LibraryAlbumListItem(
                    navController = navController,
                    menuState = menuState,
                    album = album,
                    isActive = album.id == mediaMetadata.value?.album?.id,
                    isPlaying = isPlaying.value,
                    modifier = Modifier.animateItem(),
                )
            }
        },
        gridContent = {
            if (albums.isEmpty()) item(key = "empty", span = fullLine, content = ComposableSingletonsLibraryAlbumsScreen.emptyGridPlaceholder)
            val itemContent = AlbumsItemContentLambda(albums, navController, menuState, coroutineScope, mediaMetadata, isPlaying)
            items(
                count = albums.size,
                key = AlbumsItemKeyLambda({ it.id }, albums),
                span = AlbumsItemSpanLambda({ _, _ -> GridItemSpan(1) }, albums),
                contentType = AlbumsItemContentTypeLambda({ CONTENT_TYPE_ALBUM }, albums),
            ) { index -> itemContent(this, index) }
        },
    )
}

/**
 * Every grid album shares this content type, so the grid can reuse compositions among album cells.
 */
private const val CONTENT_TYPE_ALBUM = "album"
