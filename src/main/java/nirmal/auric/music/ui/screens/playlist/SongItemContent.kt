package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavController
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.utils.ItemWrapper

/**
 * Row content for a lazy list of a playlist's songs (the item content of its `items`). The index
 * must be valid for items. A tap plays [playlistSongs] (the whole list, named [playlist]) from this
 * song, or toggles the one playing; a long press starts a selection, in which a tap toggles the
 * row. [menuIcon] opens the row's SongMenu, with the remove-from-cache row when [isFromCache].
 */
class SongItemContent(
    private val items: List<ItemWrapper<Song>>,
    private val haptic: HapticFeedback,
    private val wrappedSongs: SnapshotStateList<ItemWrapper<Song>>,
    private val mediaMetadata: State<MediaMetadata?>,
    private val playerConnection: PlayerConnection,
    private val playlist: String,
    private val playlistSongs: State<List<Song>>,
    private val isPlaying: State<Boolean>,
    private val selection: MutableState<Boolean>,
    private val menuState: MenuState,
    private val navController: NavController,
    private val menuIcon: @Composable () -> Unit,
    private val isFromCache: Boolean = false,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list. An index outside items throws here.
        val wrapper = items[index]
        val song = wrapper.item
        // With no current metadata the id is null, so no row is marked active.
        val isActive = song.id == mediaMetadata.value?.id

        // The row shows as selected only while selection mode is on and this wrapper is selected;
        // a leftover isSelected flag stays hidden otherwise.
        val isSelectionMode = wrapper.isSelected && selection.value

        // Each callback is remembered against its keys, so recomposition reuses the same instance
        // while those keys stay equal.
        val clickModifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = remember(haptic, wrappedSongs, wrapper) {
                    LongClickAction(
                        haptic = haptic,
                        wrappedSongs = wrappedSongs,
                        wrapper = wrapper,
                        selection = selection
                    )
                },
                onClick = remember(wrapper, mediaMetadata, playerConnection, playlist, playlistSongs) {
                    SongClickAction(
                        wrapper = wrapper,
                        playerConnection = playerConnection,
                        playlist = playlist,
                        selection = selection,
                        mediaMetadata = mediaMetadata,
                        playlistSongs = playlistSongs
                    )
                }
            )

        SongListItem(
            song = song,
            // animateItem is only reachable with LazyItemScope as the receiver, hence with(scope).
            modifier = with(scope) { clickModifier.animateItem() },
            showInLibraryIcon = true,
            isSelected = isSelectionMode,
            isActive = isActive,
            isPlaying = isPlaying.value,
            trailingContent = {
                IconButton(
                    onClick = remember(menuState, wrapper, navController) {
                        // Remembered against the menu state, wrapper and navController, so the
                        // button keeps one click handler across recompositions.
                        MenuClickAction(
                            menuState = menuState,
                            wrapper = wrapper,
                            navController = navController,
                            isFromCache = isFromCache
                        )
                    },
                    content = menuIcon
                )
            }
        )
    }
}

/**
 * A row's tap: outside a selection it toggles the song that plays, or plays [playlistSongs] from
 * this one as the queue [playlist]; in a selection it toggles the row.
 */
class SongClickAction(
    private val wrapper: ItemWrapper<Song>,
    private val playerConnection: PlayerConnection,
    private val playlist: String,
    private val selection: MutableState<Boolean>,
    private val mediaMetadata: State<MediaMetadata?>,
    private val playlistSongs: State<List<Song>>,
) : () -> Unit {
    override fun invoke() {
        val songs = playlistSongs.value
        when {
            selection.value -> wrapper.isSelected = !wrapper.isSelected
            wrapper.item.id == mediaMetadata.value?.id -> playerConnection.player.togglePlayPause()
            else -> playerConnection.playQueue(
                ListQueue(
                    items = songs.map { it.toMediaMetadata().toMediaItem() },
                    startIndex = songs.indexOfFirst { it.id == wrapper.item.id },
                    title = playlist,
                ),
            )
        }
    }
}

/** A row's long press: a haptic tick, then a new selection holding only this row of [wrappedSongs]. */
class LongClickAction(
    private val haptic: HapticFeedback,
    private val wrappedSongs: List<ItemWrapper<*>>,
    private val wrapper: ItemWrapper<*>,
    private val selection: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        selection.value = true
        wrappedSongs.forEach { it.isSelected = false }
        wrapper.isSelected = true
    }
}

/**
 * A row's menu button: the song's menu in the sheet. The menu body is composed later by the menu
 * host, so it reads the wrapper at that time.
 */
class MenuClickAction(
    private val menuState: MenuState,
    private val wrapper: ItemWrapper<Song>,
    private val navController: NavController,
    private val isFromCache: Boolean,
) : () -> Unit {
    override fun invoke() =
        menuState.show {
            SongMenu(
                song = wrapper.item,
                navController = navController,
                // Remembered per menuState, so SongMenu gets the same reference across recompositions.
                onDismiss = remember(menuState) { RowMenuDismissReference(menuState) },
                isFromCache = isFromCache,
            )
        }
}
