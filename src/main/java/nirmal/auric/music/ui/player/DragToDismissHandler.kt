/*
 * Adds each downward drag step to a shared offset; on drag end, calls onBack if the total exceeds
 * 200 pixels, then resets it to zero.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Swipe-down-to-dismiss handler
 */
class DragToDismissHandler(
    private val onBack: () -> Unit,
    private val dragOffsetY: MutableFloatState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                if (dragOffsetY.floatValue > 200f) {
                    onBack()
                }
                dragOffsetY.floatValue = 0f
            },
            onDrag = { change, dragAmount ->
                change.consume()
                if (dragAmount.y > 0) {
                    // Upward steps are skipped, not subtracted: +150, -80, +60 totals 210 and
                    // dismisses.
                    dragOffsetY.floatValue += dragAmount.y
                }
            }
        )
    }
}
