/*
 * Draws one row of the similar-songs list for a lazy list, which calls it with its item scope and
 * the row's index. The object holds the mutable list of MediaItems and the shared menu,
 * navigation, sheet and player states. On a long press it passes those states on to QueueSongMenu.
 * Both a tap and the remove button take the entry out of items at the row's index. A tap also
 * hands the removed item to playerConnection.addToQueue as a one-element list.
 */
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
 * Row content for a list of songs beside the queue (the similar ones): a tap adds the song to the
 * queue, a long press opens its menu, and a remove button takes it off the list.
 */
class QueueSimilarItemsContent(
    private val items: MutableList<MediaItem>,
    private val menuState: MenuState,
    private val navController: NavController,
    private val playerBottomSheetState: BottomSheetState,
    private val bottomSheetPageState: BottomSheetPageState,
    private val playerConnection: PlayerConnection
) {
    /**
     * The click handlers remove by the index this row had when it composed, not by the item's
     * identity, so they act on whatever sits at that position in items when clicked. The
     * LazyItemScope is needed for animateItem.
     */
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
                    // A tap adds the song to the queue; a long press opens the song menu.
                    Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            onClick = {
                                playerConnection.addToQueue(listOf(items.removeAt(index)))
                            },
                            onLongClick = {
                                menuState.show {
                                    // The menu gets the MediaItem read at composition. If
                                    // QueueSongMenu can't find that exact object in the player,
                                    // its Play next inserts the song after the current one.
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
                // The list is not the player's queue: removing the player's item at this position
                // took another song out of the queue, so the song leaves this list instead.
                IconButton(
                    onClick = {
                        items.removeAt(index)
                    }
                ) {
                    // The content description is a fixed English string, not a string resource.
                    Icon(
                        painter = painterResource(R.drawable.close),
                        contentDescription = "remove",
                    )
                }
            }
        }
    }
}
