/*
 * Loops over pointer events without end, storing each event's first change position in the shared
 * state; it stops only when the enclosing coroutine is cancelled.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.trackClickOffset(clickOffset: MutableState<Offset>) {
    while (true) {
        val event = awaitPointerEvent()
        // An event with no changes is skipped, so the previous offset stays.
        event.changes.firstOrNull()?.position?.let {
            clickOffset.value = it
        }
    }
}
