/*
 * Shows one stored playlist and lets its songs be played, queued, downloaded, searched, sorted,
 * selected, moved and removed. The playlist itself can be renamed, given a new cover or deleted.
 * The view model supplies the playlist and its songs. The screen copies the songs that match the
 * search into rows, a state list of wrappers that drags reorder in place and that carry each row's
 * selected flag. Every database write goes through query, and the changed songs come back through
 * the view model. Nothing is drawn until there is both a player connection and a playlist.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.edit
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlaylistSongSortType
import nirmal.auric.music.constants.playlistSongSortDescendingKey
import nirmal.auric.music.constants.playlistSongSortTypeKey
import nirmal.auric.music.db.entities.PlaylistSong
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.component.SortHeader
import nirmal.auric.music.ui.menu.CustomThumbnailMenu
import nirmal.auric.music.ui.menu.PlaylistEditOptionMenu
import nirmal.auric.music.ui.menu.SelectionSongsMenu
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.menu.TextFieldDialog
import nirmal.auric.music.ui.menu.rememberDatabaseQuery
import nirmal.auric.music.ui.screens.library.rememberNowPlaying
import nirmal.auric.music.ui.screens.library.rememberSortDescending
import nirmal.auric.music.ui.screens.library.setEnumPreference
import nirmal.auric.music.ui.screens.library.sortTypeText
import nirmal.auric.music.ui.utils.ItemWrapper
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LocalPlaylistViewModel
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * A stored playlist: the header with play, shuffle, add to queue, edit (rename, cover) and
 * delete; its songs, searched and sorted. In the custom order an editable playlist's songs move
 * by their drag handles; a swipe takes a song out of it; a long press selects.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LocalPlaylistScreen(
    navController: NavController,
    viewModel: LocalPlaylistViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    // query runs a block against the database. Rename, delete, cover, move and remove all go
    // through it.
    val query = rememberDatabaseQuery()
    val coroutineScope = rememberCoroutineScope()
    val (mediaMetadata, isPlaying) = rememberNowPlaying()
    val songs by viewModel.playlistSongs.collectAsState()
    // CUSTOM until the store's first snapshot. The drag handles appear only in CUSTOM order.
    val sortType by remember { context.dataStore.data.playlistSongSortType() }.collectAsState(PlaylistSongSortType.CUSTOM)
    val (sortDescending, onSortDescendingChange) = rememberSortDescending(playlistSongSortDescendingKey)
    // These three are saved and survive configuration changes, while the two dialog flags below
    // are only remembered.
    val searching = rememberSaveable { mutableStateOf(false) }
    val searchQuery = rememberSaveable { mutableStateOf("") }
    // Records only whether selection mode is on. Which rows are chosen is the isSelected flag on
    // each wrapper in rows.
    val selection = rememberSaveable { mutableStateOf(false) }
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // The rows shown: the songs that match the search, moved in place while one is dragged and
    // read again once the move is stored.
    val rows = remember { mutableStateListOf<ItemWrapper<PlaylistSong>>() }
    // While true, the rows are not rebuilt, so an emission of songs mid-drag cannot undo the moves
    // made so far.
    var dragging by remember { mutableStateOf(false) }
    // The stored position of each row, in row order, taken when a drag starts.
    var positionsBeforeDrag by remember { mutableStateOf(emptyList<Int>()) }
    // Runs when songs or the search text change and replaces every row with a new wrapper. An
    // emission skipped during a drag is not replayed; the rows are rebuilt on the next change.
    LaunchedEffect(songs, searchQuery.value) {
        if (!dragging) {
            rows.clear()
            rows.addAll(songs.filter { it.song.matches(searchQuery.value) }.map { ItemWrapper(it) })
        }
    }
    val lazyListState = rememberLazyListState()
    // Called as a dragged row passes another. Both rows are found by the playlist-song map id, the
    // same value used as the lazy and reorderable key, and the dragged wrapper moves to the
    // other's index. With rows A, B, C and A dragged over C, index 0 goes to 2, giving B, C, A.
    // Keys that are not rows, such as "header" or "sort", give -1, and nothing moves.
    val reorderState = rememberReorderableLazyListState(lazyListState) { from, to ->
        val fromIndex = rows.indexOfFirst { it.item.map.id == from.key }
        val toIndex = rows.indexOfFirst { it.item.map.id == to.key }
        if (fromIndex >= 0 && toIndex >= 0) rows.add(toIndex, rows.removeAt(fromIndex))
    }

    // Everything remembered above is set up before these returns. Without a connection or a
    // playlist, the screen draws nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val playlist = viewModel.playlist.collectAsState().value ?: return
    val name = playlist.playlist.name
    val editable = playlist.playlist.isEditable
    // A null uri, as when the picker is closed without a choice, stores nothing. Otherwise the uri
    // is stored as text for this playlist.
    val pickCover = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { query { setPlaylistThumbnail(playlist.id, it.toString()) } }
    }

    // The rename dialog starts from the current name and writes the new one through query.
    if (showEditDialog) {
        TextFieldDialog(
            icon = lambda1561113486,
            title = lambda2128025519,
            initialValue = name,
            onDone = { query { renamePlaylist(playlist.id, it) } },
            onDismiss = { showEditDialog = false },
            cancelText = lambda1951195201,
            okText = lambda1531869672,
        )
    }
    // Confirming closes the dialog, deletes the playlist and then leaves the screen.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            text = { Text(stringResource(R.string.delete_playlist_confirm, name)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        query { deletePlaylist(playlist.id) }
                        navController.popBackStack()
                    },
                    content = lambda1817005575,
                )
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog = false }, content = lambda1666059298) },
        )
    }

    /** A row of [row]; its menu button shows [menuIcon], its handle [dragIcon], a swipe [swipeBackground]. */
    @Composable
    fun LazyItemScope.SongRow(
        row: ItemWrapper<PlaylistSong>,
        menuIcon: @Composable () -> Unit,
        dragIcon: @Composable () -> Unit,
        swipeBackground: @Composable RowScope.() -> Unit,
    ) = ReorderableItem(reorderState, key = row.item.map.id) {
        // The playlist song: its map links it to this playlist, and its song is what the row draws
        // and plays.
        val entry = row.item
        // Remembered inside the item keyed by the map id, so a swipe's state stays with its song
        // when rows move.
        val swipeState = rememberSwipeToDismissBoxState()
        // Once swiped away, the entry leaves the playlist.
        LaunchedEffect(swipeState.currentValue) {
            // A swipe in either direction leaves Settled and removes the entry. The effect runs
            // again only when currentValue changes.
            if (swipeState.currentValue != SwipeToDismissBoxValue.Settled) query { removeFromPlaylist(listOf(entry.map)) }
        }
        // Swiping works only for an editable playlist outside selection mode.
        SwipeToDismissBox(state = swipeState, backgroundContent = swipeBackground, gesturesEnabled = editable && !selection.value) {
            // isSelected needs both the wrapper's flag and selection mode, so flags left on
            // wrappers after the mode ends are not drawn.
            SongListItem(
                song = entry.song,
                showInLibraryIcon = true,
                isSelected = row.isSelected && selection.value,
                isActive = entry.song.id == mediaMetadata.value?.id,
                isPlaying = isPlaying.value,
                trailingContent = {
                    IconButton(
                        onClick = {
                            menuState.show {
                                SongMenu(
                                    song = entry.song,
                                    navController = navController,
                                    playlistSong = entry.map,
                                    playlistBrowseId = playlist.playlist.browseId,
                                    onDismiss = MenuDismissAction(menuState),
                                )
                            }
                        },
                        content = menuIcon,
                    )
                    if (editable && sortType == PlaylistSongSortType.CUSTOM && !selection.value) {
                        // The handle appears only in custom order, for an editable playlist,
                        // outside selection mode, and the button's own click does nothing. On
                        // drop, the target is the position that stood at the song's new index
                        // before the drag. With positions 0, 1, 2 and the first song dropped in
                        // third place, its index is 2, the target is 2, and movePlaylistSong moves
                        // it from 0 to 2. A drop back in place stores nothing.
                        IconButton(
                            onClick = {},
                            modifier = Modifier.draggableHandle(
                                onDragStarted = {
                                    positionsBeforeDrag = rows.map { it.item.map.position }
                                    dragging = true
                                },
                                onDragStopped = {
                                    // The song takes the place of the one that stood where it was dropped.
                                    val to = positionsBeforeDrag[rows.indexOf(row)]
                                    if (to != entry.map.position) query { movePlaylistSong(playlist.id, entry.map.position, to) }
                                    dragging = false
                                },
                            ),
                            content = dragIcon,
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onClick = {
                            when {
                                // The branches are tried in order. In selection mode, a tap flips
                                // this row's flag. Otherwise the current song toggles play and
                                // pause, and any other song starts a queue of the whole playlist,
                                // not only the search matches, at this entry's index in songs.
                                // With songs A, B, C and a search showing only C, tapping C queues
                                // all three from index 2.
                                selection.value -> row.isSelected = !row.isSelected
                                entry.song.id == mediaMetadata.value?.id -> playerConnection.player.togglePlayPause()
                                else -> playerConnection.playQueue(
                                    ListQueue(songs.map { it.song.toMediaMetadata().toMediaItem() }, songs.indexOf(entry), title = name),
                                )
                            }
                        },
                        onLongClick = LongClickAction(haptic, rows, row, selection),
                    ),
            )
        }
    }

    // The top bar sits over the scrolling list, which takes the rest of the height.
    Column(Modifier.fillMaxSize()) {
        // The top bar owns the search and selection toggles, and selectedCount counts the flagged
        // rows.
        PlaylistTopBar(
            title = name,
            searching = searching,
            query = searchQuery,
            searchTitle = lambda1386166050,
            searchIcon = lambda1045119256,
            selection = selection,
            selectedCount = rows.count { it.isSelected },
            selectionMenuIcon = lambda1883559770,
            onSelectionMenu = {
                val selected = rows.filter { it.isSelected }.map { it.item }
                menuState.show {
                    // Selected songs go in row order. Their playlist entries are passed only for
                    // an editable playlist; otherwise songPosition is null.
                    SelectionSongsMenu(
                        songSelection = selected.map { it.song },
                        onDismiss = MenuDismissAction(menuState),
                        clearAction = { selection.value = false },
                        songPosition = selected.map { it.map }.takeIf { editable },
                    )
                }
            },
        )
        // Uses the same lazyListState given to the reorder state, so drags map onto these items.
        LazyColumn(state = lazyListState, modifier = Modifier.weight(1f)) {
            // The header is left out while searching, but the sort row and the song rows stay.
            if (!searching.value) {
                item(key = "header") {
                    // Play and shuffle use every song in the playlist, whatever the search shows.
                    PlaylistHeader(
                        title = name,
                        songCount = playlist.songCount,
                        onPlay = { playerConnection.playSongs(songs.map { it.song }, name) },
                        onShuffle = { playerConnection.playSongs(songs.map { it.song }, name, shuffle = true) },
                        playContent = lambda1416989132,
                        shuffleContent = lambda1856556046,
                    ) {
                        // Adds every song of the playlist to the queue, not only the search
                        // matches.
                        HeaderButton(R.string.add_to_queue, onClick = { playerConnection.queueSongs(songs.map { it.song }) }, icon = lambda1226506755)
                        // The download button gets the playlist name, all its songs and its slot
                        // composables.
                        DownloadHeaderButton(name, songs.map { it.song }, lambda1397959029, lambda758736706, lambda2140920098, lambda1666059298, lambda1817005575)
                        // Edit is offered only for an editable playlist, while delete below is
                        // offered for every playlist.
                        if (editable) {
                            HeaderButton(
                                label = R.string.edit,
                                onClick = {
                                    menuState.show {
                                        // Rename opens the dialog above, and change cover opens
                                        // the thumbnail menu.
                                        PlaylistEditOptionMenu(
                                            onChangeCover = {
                                                menuState.show {
                                                    // Edit opens the picker for any image type, and
                                                    // pickCover stores its result. Remove stores a null
                                                    // thumbnail.
                                                    CustomThumbnailMenu(
                                                        onEdit = { pickCover.launch("image/*") },
                                                        onRemove = { query { setPlaylistThumbnail(playlist.id, null) } },
                                                        onDismiss = MenuDismissAction(menuState),
                                                    )
                                                }
                                            },
                                            onRename = { showEditDialog = true },
                                            onDismiss = MenuDismissAction(menuState),
                                        )
                                    }
                                },
                                icon = lambda1629849969,
                            )
                        }
                        HeaderButton(R.string.delete, onClick = { showDeleteDialog = true }, icon = lambda1324957576)
                    }
                }
            }
            item(key = "sort") {
                // A sort type choice is written to the store and comes back through the flow read
                // at the top. The direction goes through onSortDescendingChange.
                SortHeader(sortType, sortDescending, onSortDescendingChange, sortTypeText = ::sortTypeText) { menuExpanded ->
                    SortHeaderMenuContent(
                        entries = PlaylistSongSortType.entries,
                        onSortTypeChange = { value -> coroutineScope.launch { context.dataStore.edit { it.setEnumPreference(playlistSongSortTypeKey, value) } } },
                        menuExpanded = menuExpanded,
                        sortType = sortType,
                    )(this)
                }
            }
            // Shown only when the playlist has no songs at all, so a search with no match shows no
            // such item.
            if (songs.isEmpty()) item(key = "empty", content = lambda1174488064)
            // The rows of the whole playlist, and those of a search.
            if (!searching.value) {
                // The two branches differ only in the slot composables given to each row. Both key
                // rows by map id, which is the key the reorder callback matches.
                items(rows, key = { it.item.map.id }) { SongRow(it, lambda558779086, lambda71691255, lambda1667272656) }
            } else {
                items(rows, key = { it.item.map.id }) { SongRow(it, lambda1218775700, lambda768832377, lambda6608206) }
            }
        }
    }
}
