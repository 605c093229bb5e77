/*
 * Draws one song row in a horizontal home grid, picked by index from a mixed item list. The item
 * is cast to Song, and its database record is collected as state. That state feeds the row and the
 * click, long-click and trailing-content handlers built by songClickAction, songLongClickAction
 * and songTrailingContent. A row is marked active when its song id equals the id in the current
 * media metadata. The shared playing flag is passed through unchanged.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavController
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.SongListItem

@Suppress("ModifierParameter")
class HomeGridSongItem(
    private val items: List<Any?>,
    private val database: MusicDatabase,
    private val horizontalLazyGridItemWidth: Dp,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val navController: NavController,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val playerConnection: PlayerConnection,
    private val isPlayingState: State<Boolean>
) {
    /**
     * Must run inside composition, because it remembers and collects database state keyed by the
     * song id.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyGridItemScope, index: Int) {
        // Callers may only pass indexes whose item is a Song; any other item throws a
        // ClassCastException here.
        val song = items[index] as Song
        // Follows the stored song so the row reflects later database changes
        val songState = remember(song.id) { database.song(song.id) }.collectAsState(initial = song)
        // The fixed width makes every cell horizontalLazyGridItemWidth wide, and the handlers get
        // songState so they act on the latest stored song.
        SongListItem(
            // A song deleted while it shows keeps its last row.
            song = songState.value ?: song,
            isActive = song.id == mediaMetadataState.value?.id,
            isPlaying = isPlayingState.value,
            modifier = Modifier
                .width(horizontalLazyGridItemWidth)
                .combinedClickable(
                    onLongClick = songLongClickAction(
                        haptic = haptic,
                        menuState = menuState,
                        navController = navController,
                        songState = songState
                    ),
                    onClick = songClickAction(
                        playerConnection = playerConnection,
                        songState = songState,
                        mediaMetadata = mediaMetadataState
                    )
                ),
            trailingContent = songTrailingContent(
                haptic = haptic,
                menuState = menuState,
                songState = songState,
                navController = navController
            )
        )
    }
}
