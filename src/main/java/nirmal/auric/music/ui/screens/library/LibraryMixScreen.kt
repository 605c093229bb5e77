/*
 * Shows the library's mixed section, where albums, artists and playlists from the view model
 * appear together in one list or grid. Sort type, view type and grid size follow DataStore through
 * LaunchedEffect collectors into remembered states, and changes are written back rather than
 * assigned. There is no filter state here; the chip row arrives from the caller as filterContent.
 * Each item is dispatched on its runtime type to a row or tile for its kind, and keyed by
 * mixItemKey so that ids of different kinds never collide.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.MixSortType
import nirmal.auric.music.constants.gridItemSizeKey
import nirmal.auric.music.constants.mixSortDescendingKey
import nirmal.auric.music.constants.mixSortTypeKey
import nirmal.auric.music.constants.mixViewTypeKey
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.ui.component.AlbumListItem
import nirmal.auric.music.ui.component.ArtistListItem
import nirmal.auric.music.ui.component.LibraryAlbumGridItem
import nirmal.auric.music.ui.component.LibraryArtistGridItem
import nirmal.auric.music.ui.component.LibraryPlaylistGridItem
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.PlaylistListItem
import nirmal.auric.music.ui.component.playlistRoute
import nirmal.auric.music.ui.menu.AlbumMenu
import nirmal.auric.music.ui.menu.PlaylistMenu
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibraryMixViewModel

/**
 * The mix: the chips of the sections ([filterContent]), the sort header with the list/grid
 * switch, then the saved albums, artists and playlists together.
 */
@Composable
fun LibraryMixScreen(
    navController: NavController,
    filterContent: @Composable () -> Unit,
    viewModel: LibraryMixViewModel = hiltViewModel(),
) {
    // Context and the coroutine scope serve the DataStore writes launched from the header's
    // view-type and sort-type callbacks.
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val preferences = context.dataStore.data
    // Only albums use these states. An album row or tile is marked active when its id equals the
    // album id of the playing track's metadata, and it shows the playing flag.
    val (mediaMetadata, isPlaying) = rememberNowPlaying()

    // These defaults match each flow's fallback, so the first frame agrees with an empty store.
    val sortType = remember { mutableStateOf(MixSortType.CREATE_DATE) }
    val viewType = remember { mutableStateOf(LibraryViewType.LIST) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    // These collectors start once, keyed on Unit, and keep the states in step with later writes,
    // including the ones made from the header below.
    LaunchedEffect(Unit) { MixSortTypeFlow(preferences, mixSortTypeKey, MixSortType.CREATE_DATE).collect(MixSortStateCollector(sortType)) }
    LaunchedEffect(Unit) { LibraryViewTypeFlow(preferences, mixViewTypeKey, LibraryViewType.LIST).collect(LibraryViewStateCollector(viewType)) }
    // gridItemSizeKey is the same key the albums and artists sections read, so the tile size is a
    // single setting shared across sections.
    LaunchedEffect(Unit) { GridItemSizeFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateSink(gridItemSize)) }
    // mixSortDescendingKey keeps the mix's sort direction apart from the directions of the
    // single-kind sections.
    val sortDescending = rememberSortDescending(mixSortDescendingKey)

    // Items form one mixed list. mixItemKey prefixes each id with its kind: an album and a
    // playlist that share the id "abc" get "album/abc" and "playlist/abc". Anything that is not an
    // Album or an Artist is cast to Playlist there, so only these three kinds may appear.
    val items by viewModel.allItems.collectAsState()

    // In the list, tapping an album row opens "album/<id>", and its ⋮ shows AlbumMenu. Artist rows
    // go to "artist/<id>" from both the row and the ⋮. Playlist rows navigate by playlistRoute,
    // and their ⋮ shows PlaylistMenu. Both menus open through the shared menuState and are
    // dismissed with its own dismiss. The grid hands each item to the shared library tiles; the
    // album tile takes its modifier, handles, album and its active and playing flags by position,
    // so that argument order must match the tile's parameters.
    LibrarySection(
        viewType = viewType.value,
        gridItemSize = gridItemSize.value,
        filterContent = filterContent,
        headerContent = {
            SectionHeader(
                sortType = sortType.value,
                sortDescending = sortDescending,
                viewType = viewType.value,
                onViewTypeChange = { coroutineScope.launch { LibraryViewTypeWriter(context, mixViewTypeKey, it).write() } },
            ) { menuExpanded ->
                SortMenuItems(
                    entries = MixSortType.entries,
                    sortType = sortType.value,
                    onSortTypeChange = { coroutineScope.launch { MixSortTypeWriter(context, mixSortTypeKey, it).write() } },
                    menuExpanded = menuExpanded,
                )
            }
        },
        listContent = {
            items(items, key = ::mixItemKey) { item ->
                when (item) {
                    is Album -> AlbumListItem(
                        album = item,
                        isActive = item.id == mediaMetadata.value?.album?.id,
                        isPlaying = isPlaying.value,
                        trailingContent = {
                            IconButton(
                                onClick = {
                                    menuState.show { AlbumMenu(album = item, navController = navController, onDismiss = menuState::dismiss) }
                                },
                                content = ComposableSingletonsLibraryMixScreen.albumMoreIcon,
                            )
                        },
                        modifier = Modifier.clickable { navController.navigate("album/${item.id}") }.animateItem(),
                    )
                    // Artists have no menu yet: their ⋮ opens the artist too.
                    is Artist -> ArtistListItem(
                        artist = item,
                        trailingContent = {
                            IconButton(
                                onClick = { navController.navigate("artist/${item.id}") },
                                content = ComposableSingletonsLibraryMixScreen.artistMoreIcon,
                            )
                        },
                        modifier = Modifier.clickable { navController.navigate("artist/${item.id}") }.animateItem(),
                    )
                    is Playlist -> PlaylistListItem(
                        playlist = item,
                        trailingContent = {
                            IconButton(
                                onClick = {
                                    menuState.show { PlaylistMenu(playlist = item, coroutineScope = coroutineScope, onDismiss = menuState::dismiss) }
                                },
                                content = ComposableSingletonsLibraryMixScreen.playlistMoreIcon,
                            )
                        },
                        modifier = Modifier.clickable { navController.navigate(playlistRoute(item)) }.animateItem(),
                    )
                }
            }
        },
        gridContent = {
            items(items, key = ::mixItemKey) { item ->
                when (item) {
                    is Album -> LibraryAlbumGridItem(
                        Modifier.animateItem(),
                        navController,
                        menuState,
                        coroutineScope,
                        item,
                        item.id == mediaMetadata.value?.album?.id,
                        isPlaying.value,
                    )
                    is Artist -> LibraryArtistGridItem(navController, menuState, coroutineScope, item, Modifier.animateItem())
                    is Playlist -> LibraryPlaylistGridItem(navController, menuState, coroutineScope, item, Modifier.animateItem())
                }
            }
        },
    )
}

/** An item's key, unique across the three kinds. */
private fun mixItemKey(item: Any): String =
    when (item) {
        is Album -> "album/${item.id}"
        is Artist -> "artist/${item.id}"
        else -> "playlist/${(item as Playlist).id}"
    }
