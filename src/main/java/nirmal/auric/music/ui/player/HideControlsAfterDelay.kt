package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Automatically hides player controls after 3 seconds.
 *
 * Uses a delay-based approach: if controls are visible, waits 3 seconds,
 * then hides them.
 */
suspend fun hideControlsAfterDelay(showControls: MutableState<Boolean>) {
    if (showControls.value) {
        // Because delay is cancellable, cancelling the calling coroutine leaves the controls
        // visible.
        delay(3000)
        showControls.value = false
    }
}
