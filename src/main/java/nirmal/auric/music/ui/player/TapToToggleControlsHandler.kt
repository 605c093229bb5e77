/*
 * Flips a shared visibility flag on each tap within the pointer input area, so one tap shows
 * hidden controls and the next tap hides them.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Tap to toggle controls visibility
 */
class TapToToggleControlsHandler(
    private val showControls: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {

        detectTapGestures(
            onTap = {
                showControls.value = !showControls.value
            }
        )
    }
}
