/*
 * Draws one song cell of a lazy list, chosen by index. It looks up the song, marks it active when
 * its id equals the current metadata id, and passes the flags, the coroutine scope and the click
 * handlers to YouTubeGridItem. Both State values are read here, so the cell recomposes when the
 * track or the play state changes.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.YouTubeGridItem

class ExploreSongItemContent(
    private val items: List<SongItem>,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val navController: NavController,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val playerConnection: PlayerConnection,
    private val coroutineScope: CoroutineScope,
    private val isPlayingState: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val song = items[index]

        // This compares the song's own id with the metadata id, unlike album cells, which compare
        // the album id.
        val isActive = song.id == mediaMetadataState.value?.id
        val isPlaying = isPlayingState.value

        YouTubeGridItem(
            item = song,
            isActive = isActive,
            isPlaying = isPlaying,
            coroutineScope = coroutineScope,
            modifier =
                with(scope) {
                    // A tap runs ExploreSongPlayAction with the player connection and the metadata
                    // state, and a long press goes to ExploreSongLongPress. animateItem needs the
                    // LazyItemScope receiver from with(scope).
                    Modifier.combinedClickable(
                        onClick = ExploreSongPlayAction(song, playerConnection, mediaMetadataState),
                        onLongClick = ExploreSongLongPress(haptic, menuState, song, navController),
                    ).animateItem()
                }
        )
    }
}
