package nirmal.auric.music.ui.screens.library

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
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibraryPlaylistsViewModel

/** The playlists section: the sort header with the list/grid switch, the stored playlists. */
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

    val sortType by remember { preferences.playlistSortType() }.collectAsState(PlaylistSortType.CREATE_DATE)
    val viewType = remember { mutableStateOf(LibraryViewType.LIST) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    LaunchedEffect(Unit) { LibraryViewTypeFlow(preferences, playlistViewTypeKey, LibraryViewType.LIST).collect(LibraryViewStateCollector(viewType)) }
    LaunchedEffect(Unit) { GridItemSizeFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateSink(gridItemSize)) }
    val sortDescending = rememberSortDescending(playlistSortDescendingKey)

    val playlists by viewModel.allPlaylists.collectAsState()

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
                SortHeaderMenuContent(
                    onSortTypeChange = { value -> coroutineScope.launch { context.dataStore.edit { it.setEnumPreference(playlistSortTypeKey, value) } } },
                    menuExpanded = menuExpanded,
                    sortType = sortType,
                )(this)
            }
        },
        listContent = {
            // Before the first stored playlist: an item that draws nothing.
            if (playlists.isEmpty()) item(key = "empty", content = ComposableSingletonsLibraryPlaylistsScreen.emptyListItem)
            items(
                count = playlists.size,
                key = PlaylistsListItemKey({ it.id }, playlists),
                contentType = PlaylistsListContentType({ CONTENT_TYPE_PLAYLIST }, playlists),
            ) { index -> PlaylistsListItemContent(playlists, navController, menuState, coroutineScope)(this, index) }
        },
        gridContent = {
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

private const val CONTENT_TYPE_PLAYLIST = "playlist"
