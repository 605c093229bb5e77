/*
 * Renders one album cell of an artist's album grid for a lazy list slot, picking the album by
 * index from the list it was built with. Each call reads the current playback metadata and playing
 * flag, builds remembered tap and long-press handlers, and passes everything to AlbumGridItem. A
 * tap runs the open handler and a long press runs the menu handler.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.AlbumGridItem
import nirmal.auric.music.ui.component.MenuState

class ArtistAlbumsContent(
    private val items: List<Album>,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val navController: NavController,
    private val coroutineScope: CoroutineScope,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val isPlayingState: State<Boolean>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val album = items[index]
        // Reading the State values here makes the cell recompose when playback changes. With no
        // metadata or no album the comparison is false, so no cell is active.
        val isActive = mediaMetadataState.value?.album?.id == album.id
        val isPlaying = isPlayingState.value
        // Keyed on every input, so the same handler is reused across recompositions and rebuilt
        // only when one of them changes.
        val onMenuClick = remember(haptic, menuState, album, navController) {
            ArtistAlbumMenuClick(haptic, menuState, album, navController)
        }
        val onOpenClick = remember(navController, album) {
            ArtistAlbumOpenClick(navController, album)
        }
        AlbumGridItem(
            album = album,
            coroutineScope = coroutineScope,
            isActive = isActive,
            isPlaying = isPlaying,
            modifier = with(item) {
                // animateItem is only reachable inside LazyItemScope, hence the with(item)
                // receiver.
                Modifier
                    .combinedClickable(
                        onClick = onOpenClick,
                        onLongClick = onMenuClick
                    )
                    .animateItem()
            }
        )
    }
}
