package nirmal.auric.music.ui.player

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.media3.common.MediaItem
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.extensions.metadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.BottomSheetState
import nirmal.auric.music.ui.component.MediaMetadataListItem
import nirmal.auric.music.ui.component.MenuState

/**
 * Row content for a plain MediaItem queue, offering only the song menu on long press and a remove
 * button.
 */
class QueueItemsContentTwo(
    private val items: List<MediaItem>,
    private val menuState: MenuState,
    private val navController: NavController,
    private val playerBottomSheetState: BottomSheetState,
    private val bottomSheetPageState: BottomSheetPageState,
    private val playerConnection: PlayerConnection
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be in range for items, or this throws.
        val item = items[index]
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Throws if the item has no metadata; every item here must carry it.
            MediaMetadataListItem(
                mediaMetadata = item.metadata!!,
                modifier = with(scope) {
                    // Tapping does nothing; only a long press opens the song menu.
                    Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            onClick = {},
                            onLongClick = {
                                menuState.show {
                                    QueueSongMenu(
                                        song = item,
                                        navController = navController,
                                        onDismiss = menuState::dismiss,
                                        playerBottomSheetState = playerBottomSheetState,
                                        bottomSheetPageState = bottomSheetPageState
                                    )
                                }
                            }
                        )
                        .animateItem()
                }
            ) {
                // Removes by position in the player, so items must follow the same order as the
                // player's queue, or another song is removed.
                IconButton(
                    onClick = {
                        playerConnection.player.removeMediaItem(index)
                    }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.close),
                        contentDescription = "remove",
                    )
                }
            }
        }
    }
}
