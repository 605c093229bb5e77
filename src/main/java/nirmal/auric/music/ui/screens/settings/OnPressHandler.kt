package nirmal.auric.music.ui.screens.settings

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

// Press callback that does nothing when a press is detected.
class OnPressHandler : suspend (PressGestureScope, Offset) -> Unit {
    /**
     * Never calls tryAwaitRelease, so how long the press lasts and whether it is cancelled go
     * unobserved.
     */
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {}
}
