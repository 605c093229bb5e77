package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Auto-hide controls after 3 seconds when they are shown and nothing is loading
 *
 * Because delay is cancellable, cancelling the calling coroutine leaves the controls visible.
 */
class ControlsAutoHideEffect(
    private val showControls: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>
) {
    suspend fun run() {
        // Flags are checked once, before the 3000 ms wait; later changes don't prevent hiding.
        if (showControls.value && !isLoading.value) {
            delay(3000L)
            showControls.value = false
        }
    }
}
