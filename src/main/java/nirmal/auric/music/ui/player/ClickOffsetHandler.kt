/*
 * Pointer-input handler that, once installed, keeps writing the latest pointer position into a
 * shared Offset state by running trackClickOffset inside an await-pointer-event scope.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ClickOffsetHandler(
    val clickOffset: MutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope { trackClickOffset(clickOffset) }
    }
}
