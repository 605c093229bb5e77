/*
 * Draws one album cell of a lazy list, chosen by index. It looks up the album, checks it against
 * the current playback metadata and passes the active and playing flags, the coroutine scope and
 * the click handlers to YouTubeGridItem. Both State values are read during composition, so the
 * cell recomposes when the current track or the play state changes.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.YouTubeGridItem

class ExploreAlbumItemContent(
    private val items: List<AlbumItem>,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val navController: NavController,
    private val coroutineScope: CoroutineScope,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val isPlayingState: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws.
        val album = items[index]

        // Active when the current track belongs to this album
        val isActive = mediaMetadataState.value?.album?.id == album.id
        val isPlaying = isPlayingState.value

        YouTubeGridItem(
            item = album,
            isActive = isActive,
            isPlaying = isPlaying,
            coroutineScope = coroutineScope,
            modifier =
                with(scope) {
                    // with(scope) supplies the LazyItemScope receiver that animateItem needs. A
                    // tap goes to ExploreAlbumNavigate and a long press to ExploreAlbumLongPress.
                    Modifier.combinedClickable(
                        onClick = ExploreAlbumNavigate(navController, album),
                        onLongClick = ExploreAlbumLongPress(haptic, menuState, album, navController),
                    ).animateItem()
                }
        )
    }
}
