/*
 * Singleton pointer-input handler that runs Compose tap detection with only one callback, onPress,
 * set to an OnPressHandler, which does nothing.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object TapGestureHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = OnPressHandler()
        )
    }

}
