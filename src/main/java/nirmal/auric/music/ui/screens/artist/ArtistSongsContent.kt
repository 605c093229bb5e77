/*
 * Renders one song row of an artist's song section for a lazy list slot, picking the song by index
 * from the list it was built with. Each call reads the current playback metadata and playing flag,
 * builds remembered play and long-press handlers, and passes them to YouTubeListItem along with a
 * trailing menu button. A tap runs the play action and a long press runs the long-press handler.
 * Any item that is not a SongItem fails the cast.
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
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.screens.ExploreIconSongButton
import nirmal.auric.music.ui.screens.ExploreSongLongPress
import nirmal.auric.music.ui.screens.ExploreSongPlayAction

class ArtistSongsContent(
    private val items: List<YTItem>,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val navController: NavController,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val playerConnection: PlayerConnection,
    private val isPlayingState: State<Boolean>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // This section only holds songs.
        val song = items[index] as SongItem
        // A song counts as active when the current media id equals its own id, unlike albums,
        // which compare the album id.
        val isActive = mediaMetadataState.value?.id == song.id
        val isPlaying = isPlayingState.value
        val onMenuClick = remember(haptic, menuState, song, navController) {
            ExploreSongLongPress(haptic, menuState, song, navController)
        }
        // Keyed on the State holder rather than its value, so playback changes do not rebuild this
        // handler.
        val onPlayClick = remember(song, mediaMetadataState, playerConnection) {
            ExploreSongPlayAction(song, playerConnection, mediaMetadataState)
        }
        YouTubeListItem(
            item = song,
            isActive = isActive,
            isPlaying = isPlaying,
            trailingContent = { ExploreIconSongButton(menuState, song, navController) },
            modifier = with(item) {
                // animateItem needs LazyItemScope as receiver, so the modifier is built inside
                // with(item).
                Modifier
                    .combinedClickable(
                        onClick = onPlayClick,
                        onLongClick = onMenuClick
                    )
                    .animateItem()
            }
        )
    }
}
