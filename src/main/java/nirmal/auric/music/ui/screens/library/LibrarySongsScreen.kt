/*
 * Lists the library's songs under a stored filter and sort order, with play on tap and a selection
 * of many songs. Two collectors copy the filter and sort type from the preferences store into
 * state, and chip and menu choices only write the store. The selection is a list of song ids kept
 * in the screen. It is trimmed whenever the songs change, it switches the header from the sort
 * controls to a count and a menu, and it changes what a tap does. With no selection, a tap toggles
 * the playing song or queues every listed song from the tapped one.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.SongFilter
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.songFilterKey
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.EmptyPlaceholder
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.component.SortHeader
import nirmal.auric.music.ui.menu.SelectionSongsMenu
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.viewmodels.LibrarySongsViewModel

/**
 * The songs section: filter chips, the sort header, the songs. A row's ⋮ opens its menu; a long
 * press starts a selection, whose header opens the menu of the selected songs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibrarySongsScreen(
    navController: NavController,
    onDeselect: () -> Unit,
    viewModel: LibrarySongsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuState = LocalMenuState.current
    val playerConnection = LocalPlayerConnection.current
    val coroutineScope = rememberCoroutineScope()
    // The current song's metadata and the playing flag, which every row reads to mark the active
    // song.
    val (mediaMetadata, isPlaying) = rememberNowPlaying()

    // Both start at the same defaults their flows fall back to, so a missing key looks the same
    // before and after the first snapshot.
    val filter = remember { mutableStateOf(SongFilter.LIKED) }
    val sortType = remember { mutableStateOf(SongSortType.CREATE_DATE) }
    LaunchedEffect(Unit) { SongFilterFlow(context.dataStore.data, songFilterKey, SongFilter.LIKED).collect(SongFilterStateSetter(filter)) }
    // The flow emits once per snapshot even when the sort type is unchanged. Setting an equal
    // value on the state does not cause a recomposition.
    LaunchedEffect(Unit) { SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE).collect(SortTypeStateSetter(sortType)) }
    // A pair of the current direction and its setter, handed straight to the sort header.
    val (sortDescending, onSortDescendingChange) = rememberSortDescending(songSortDescendingKey)

    val songs by viewModel.allSongs.collectAsState()
    // The ids of the selected songs; the selection is on while any is selected.
    val selection = remember { mutableStateListOf<String>() }
    // Runs whenever the songs list changes and drops ids no longer shown, for example after a
    // filter change. If a and b are selected and the songs are now b and c, only b stays. The
    // count and the selection menu then cover only listed songs.
    LaunchedEffect(songs) { selection.retainAll(songs.map { it.id }.toSet()) }

    // The songs section has only list content, so the view type is fixed to LIST.
    LibrarySection(
        viewType = LibraryViewType.LIST,
        gridItemSize = GridItemSize.BIG,
        filterContent = {
            ChipsRow(
                chips = listOf(
                    SongFilter.LIKED to R.string.filter_liked,
                    SongFilter.LIBRARY to R.string.filter_library,
                    SongFilter.DOWNLOADED to R.string.filter_downloaded,
                ),
                current = filter.value,
                onChange = { coroutineScope.launch { saveSongFilterPreference(context, songFilterKey, it) } },
                leading = {
                    SectionChip(ComposableSingletonsLibrarySongsScreen.songsTitle, ComposableSingletonsLibrarySongsScreen.closeIcon, onDeselect)
                },
            )
        },
        headerContent = {
            if (selection.isEmpty()) {
                // The sort controls show only while nothing is selected.
                SortHeader(
                    sortType = sortType.value,
                    sortDescending = sortDescending,
                    onSortDescendingChange = onSortDescendingChange,
                    sortTypeText = ::sortTypeText,
                ) { menuExpanded ->
                    SortMenuItems(
                        entries = SongSortType.entries,
                        sortType = sortType.value,
                        onSortTypeChange = { coroutineScope.launch { saveSortTypePreference(context, songSortTypeKey, it) } },
                        menuExpanded = menuExpanded,
                    )
                }
            } else {
                // With a selection, the header becomes a close button, the count and a menu
                // button.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 8.dp)) {
                    // Clearing empties the list, which brings back the sort header.
                    IconButton(onClick = selection::clear, content = ComposableSingletonsLibrarySongsScreen.closeIconNoDescription)
                    // selection.size is given twice: once to pick the plural form and once as the
                    // number in the text.
                    Text(pluralStringResource(R.plurals.n_selected, selection.size, selection.size), Modifier.weight(1f))
                    IconButton(
                        onClick = {
                            val selected = songs.filter { it.id in selection }
                            menuState.show {
                                SelectionSongsMenu(songSelection = selected, onDismiss = menuState::dismiss, clearAction = selection::clear)
                            }
                        },
                        content = ComposableSingletonsLibrarySongsScreen.selectionMoreIcon,
                    )
                }
            }
        },
        listContent = {
            if (songs.isEmpty()) {
                // Shown only for an empty list. The key "empty" sits beside the song ids used as
                // the other keys.
                item(key = "empty") { EmptyPlaceholder(R.drawable.music_note, stringResource(R.string.library_song_empty), Modifier.animateItem()) }
            }
            items(songs, key = { it.id }) { song ->
                val selected = song.id in selection
                // isActive compares against the playing song's id, and isPlaying applies the
                // shared flag to whichever row is active.
                SongListItem(
                    song = song,
                    showInLibraryIcon = true,
                    isSelected = selected,
                    isActive = song.id == mediaMetadata.value?.id,
                    isPlaying = isPlaying.value,
                    trailingContent = {
                        IconButton(
                            onClick = { menuState.show { SongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) } },
                            content = ComposableSingletonsLibrarySongsScreen.songMoreIcon,
                        )
                    },
                    modifier = Modifier
                        .combinedClickable(
                            onClick = {
                                when {
                                    // The branches are tried in order. A selected row is
                                    // unselected, and while any song is selected a tap adds to the
                                    // selection. Only with no selection does a tap play: the
                                    // current song toggles play and pause, and any other starts a
                                    // queue of all listed songs at its index. With a, b and c
                                    // listed, tapping b queues all three from index 1.
                                    selected -> selection.remove(song.id)
                                    selection.isNotEmpty() -> selection.add(song.id)
                                    // With no player connection, the null checks make this tap do
                                    // nothing.
                                    song.id == mediaMetadata.value?.id -> playerConnection?.player?.togglePlayPause()
                                    else -> playerConnection?.playQueue(
                                        ListQueue(songs.map { it.toMediaMetadata().toMediaItem() }, startIndex = songs.indexOf(song)),
                                    )
                                }
                            },
                            onLongClick = { if (!selected) selection.add(song.id) },
                        ).animateItem(),
                )
            }
        },
    )
}
