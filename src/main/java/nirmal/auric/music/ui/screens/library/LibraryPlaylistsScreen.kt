/*
 * Draws the playlists section of the library as a list or a grid, with the same filter row and
 * sort header in both. The sort type, the view type and the grid size all come from the
 * preferences store. The sort type comes through collectAsState; the other two are copied into
 * remembered state by collectors started once. Choosing a view or a sort only writes the
 * preference, and the new value reaches the screen when the store emits again. Four fixed entries,
 * each opening its own route, always come before the view model's stored playlists.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.edit
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.constants.gridItemSizeKey
import nirmal.auric.music.constants.playlistSortDescendingKey
import nirmal.auric.music.constants.playlistSortTypeKey
import nirmal.auric.music.constants.playlistViewTypeKey
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.PlaylistGridItem
import nirmal.auric.music.ui.component.PlaylistListItem
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibraryPlaylistsViewModel

/**
 * The playlists section: the sort header with the list/grid switch, the liked, downloaded, top
 * and cached playlists, then the stored playlists.
 */
@Composable
fun LibraryPlaylistsScreen(
    navController: NavController,
    onDeselect: () -> Unit,
    viewModel: LibraryPlaylistsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val preferences = context.dataStore.data

    // remember keeps one flow across recompositions, so collectAsState does not restart it.
    // CREATE_DATE is shown until the store's first snapshot arrives.
    val sortType by remember { preferences.playlistSortType() }.collectAsState(PlaylistSortType.CREATE_DATE)
    // Starts at LIST and is replaced once the collector below reads the stored view type. The
    // header's switch writes the preference, not this state.
    val viewType = remember { mutableStateOf(LibraryViewType.LIST) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    // Keyed on Unit, each collector runs from when the screen enters composition until it leaves.
    // Later preference changes therefore keep reaching viewType and gridItemSize.
    LaunchedEffect(Unit) { LibraryViewTypeFlow(preferences, playlistViewTypeKey, LibraryViewType.LIST).collect(LibraryViewStateCollector(viewType)) }
    LaunchedEffect(Unit) { GridItemSizeFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateSink(gridItemSize)) }
    val sortDescending = rememberSortDescending(playlistSortDescendingKey)

    // The stored playlists, each keyed by its id in both the list and the grid.
    val playlists by viewModel.allPlaylists.collectAsState()
    // The auto, top and cached playlists lead the list: the route, icon and name of each.
    val fixedPlaylists = listOf(
        Triple("auto_playlist/liked", R.drawable.favorite, stringResource(R.string.filter_liked)),
        Triple("auto_playlist/downloaded", R.drawable.offline, stringResource(R.string.filter_downloaded)),
        Triple("top_playlist/$TOP_SIZE", R.drawable.trending_up, stringResource(R.string.my_top, TOP_SIZE.toString())),
        Triple("cache_playlist/cached", R.drawable.cached, stringResource(R.string.cached_playlist)),
    ).map { (route, icon, name) -> Triple(route, icon, Playlist(PlaylistEntity(id = route, name = name), songCount = 0)) }

    // No chips are passed, so the row holds only the section chip. Its close icon calls
    // onDeselect, which stores MIX and returns to the library mix.
    val filterContent = @Composable {
        ChipsRow(
            chips = emptyList<Pair<Unit, Int>>(),
            current = null,
            onChange = {},
            leading = {
                SectionChip(
                    title = { Text(stringResource(R.string.playlists)) },
                    closeIcon = { Icon(painterResource(R.drawable.close), null) },
                    onDeselect = onDeselect,
                )
            },
        )
    }
    // Both list and grid content are supplied on every composition, and viewType decides which one
    // is drawn.
    LibrarySection(
        viewType = viewType.value,
        gridItemSize = gridItemSize.value,
        filterContent = filterContent,
        headerContent = {
            SectionHeader(
                sortType = sortType,
                sortDescending = sortDescending,
                viewType = viewType.value,
                onViewTypeChange = { coroutineScope.launch { EnumPreferenceEditor(context, playlistViewTypeKey, it).edit() } },
            ) { menuExpanded ->
                PlaylistSortHeaderMenuContent(
                    onSortTypeChange = { value -> coroutineScope.launch { context.dataStore.edit { it.setEnumPreference(playlistSortTypeKey, value) } } },
                    menuExpanded = menuExpanded,
                    sortType = sortType,
                )(this)
            }
        },
        listContent = {
            fixedPlaylists.forEach { (route, icon, playlist) ->
                item(key = route) {
                    // The route is the item's key, the id of the PlaylistEntity built for it, and
                    // where a tap goes. For the top entry it is top_playlist/50, since TOP_SIZE is
                    // 50. Lazy keys must be unique, so these routes must never equal a stored
                    // playlist id.
                    PlaylistListItem(
                        playlist = playlist,
                        autoPlaylistIcon = icon,
                        modifier = Modifier.clickable { navController.navigate(route) }.animateItem(),
                    )
                }
            }
            // Before the first stored playlist: an item that draws nothing.
            if (playlists.isEmpty()) item(key = "empty", content = ComposableSingletonsLibraryPlaylistsScreen.emptyListItem)
            items(
                count = playlists.size,
                key = PlaylistsListItemKey({ it.id }, playlists),
                contentType = PlaylistsListContentType({ CONTENT_TYPE_PLAYLIST }, playlists),
            ) { index -> PlaylistsListItemContent(playlists, navController, menuState, coroutineScope)(this, index) }
        },
        gridContent = {
            fixedPlaylists.forEach { (route, icon, playlist) ->
                item(key = route) {
                    // The grid form of the same fixed entries, with the same keys and routes as
                    // the list items.
                    PlaylistGridItem(
                        playlist = playlist,
                        autoPlaylistIcon = icon,
                        modifier = Modifier.clickable { navController.navigate(route) }.animateItem(),
                    )
                }
            }
            if (playlists.isEmpty()) item(key = "empty", span = fullLine, content = ComposableSingletonsLibraryPlaylistsScreen.emptyGridItem)
            items(
                count = playlists.size,
                key = PlaylistsGridItemKey({ it.id }, playlists),
                span = PlaylistsGridItemSpan({ GridItemSpan(1) }, playlists),
                contentType = PlaylistsGridContentType({ CONTENT_TYPE_PLAYLIST }, playlists),
            ) { index -> PlaylistsGridItemContent(playlists, navController, menuState, coroutineScope)(this, index) }
        },
    )
}

/**
 * One content type for every stored playlist row, so the lazy layout can reuse one such row's
 * composition for another.
 */
private const val CONTENT_TYPE_PLAYLIST = "playlist"

/** How many songs the top playlist of the library holds. */
private const val TOP_SIZE = 50
