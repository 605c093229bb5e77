package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.utils.ItemWrapper

/**
 * Row content for a lazy list, as an object implementing the composable item lambda. The index
 * must be valid for items.
 */
class SongItemContent(
    private val items: List<ItemWrapper<Song>>,
    private val haptic: HapticFeedback,
    private val wrappedSongs: SnapshotStateList<ItemWrapper<Song>>,
    private val mediaMetadata: State<MediaMetadata?>,
    private val playerConnection: PlayerConnection,
    private val cachedSongs: State<List<Song>>,
    private val isPlaying: State<Boolean>,
    private val selection: MutableState<Boolean>,
    private val menuState: MenuState,
    private val navController: NavController
) : @Composable (scope: LazyItemScope, index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list. An index outside items throws here.
        val wrapper = items[index]
        val song = wrapper.item
        // With no current metadata the id is null, so no row is marked active.
        val isActive = song.id == mediaMetadata.value?.id

        // The row shows as checked only while selection mode is on and this wrapper is selected.
        val isSelectionMode = wrapper.isSelected && selection.value

        // animateItem is only reachable with LazyItemScope as the receiver, hence with(scope).
        val modifier = with(scope) {
            Modifier
                .fillMaxWidth()
                .animateItem()
        }

        // Each callback is remembered against its keys, so recomposition reuses the same instance
        // while those keys stay equal.
        val clickModifier = modifier.combinedClickable(
            onLongClick = remember(haptic, wrappedSongs, wrapper) {
                SongClickAction(
                    haptic = haptic,
                    wrappedSongs = wrappedSongs,
                    wrapper = wrapper,
                    selection = selection
                )
            },
            onClick = remember(wrapper, mediaMetadata, playerConnection, cachedSongs) {
                LongClickAction(
                    wrapper = wrapper,
                    playerConnection = playerConnection,
                    selection = selection,
                    mediaMetadata = mediaMetadata,
                    cachedSongs = cachedSongs
                )
            }
        )

        SongListItem(
            song = song,
            modifier = with(scope) { clickModifier.animateItem() },
            showInLibraryIcon = true,
            isChecked = isSelectionMode,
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
                            navController = navController
                        )
                    }
                ) {
                    Icon(painterResource(R.drawable.more_vert), contentDescription = null)
                }
            }
        )
    }
}
