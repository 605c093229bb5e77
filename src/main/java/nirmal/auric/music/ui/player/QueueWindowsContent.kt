/*
 * Draws one queue row for the lazy list. It looks up the Timeline.Window at the row's index and
 * wraps the row in ReorderableItem so it can be dragged within reorderableState. It then hands the
 * window, the index and every shared value to QueueItemWindowContent. The fields are fixed when
 * the object is built and passed positionally, so their order in that call must follow
 * QueueItemWindowContent's parameter order. State holders such as selection, locked, dismissJob
 * and the snapshot lists are the same instances for every row, so a change made through one row is
 * seen by all rows and by the screen that built this object.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.BottomSheetState
import nirmal.auric.music.ui.component.MenuState
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * Item content for the queue list of timeline windows. It only carries the shared screen state
 * through to QueueItemWindowContent for one row.
 */
class QueueWindowsContent(
    private val items: List<Timeline.Window>,
    private val reorderableState: ReorderableLazyListState,
    private val playerConnection: PlayerConnection,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val dismissJob: MutableState<Job?>,
    private val snackbarHostState: SnackbarHostState,
    private val mutableQueueWindows: SnapshotStateList<Timeline.Window>,
    private val selectedSongs: SnapshotStateList<String>,
    private val background: Color,
    private val haptic: HapticFeedback,
    private val currentWindowIndex: State<Int?>,
    private val selection: MutableState<Boolean>,
    private val isPlaying: State<Boolean>,
    private val selectedItems: SnapshotStateList<MediaItem>,
    private val menuState: MenuState,
    private val navController: NavController,
    private val playerBottomSheetState: BottomSheetState,
    private val bottomSheetPageState: BottomSheetPageState,
    private val locked: MutableState<Boolean?>
) {
    /**
     * Called once per composed row. The LazyItemScope is the receiver ReorderableItem needs, and
     * it is also forwarded to the row content.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reads from the list captured at construction, not from mutableQueueWindows, so index
        // must be valid for that captured list.
        val window = items[index]
        with(scope) {
            // The reorder key comes from the window uid rather than the index, so a row keeps its
            // identity while positions shift during a drag. Windows whose uids share a hash code
            // would get the same key.
            ReorderableItem(
                state = reorderableState,
                key = window.uid.hashCode()
            ) {
                // index is the row's position in items when this composes. The row content
                // receives it alongside the window itself.
                QueueItemWindowContent(
                    window,
                    playerConnection,
                    coroutineScope,
                    context,
                    dismissJob,
                    snackbarHostState,
                    mutableQueueWindows,
                    scope,
                    selectedSongs,
                    index,
                    background,
                    haptic,
                    currentWindowIndex,
                    selection,
                    isPlaying,
                    selectedItems,
                    menuState,
                    navController,
                    playerBottomSheetState,
                    bottomSheetPageState,
                    locked
                )
            }
        }
    }
}
