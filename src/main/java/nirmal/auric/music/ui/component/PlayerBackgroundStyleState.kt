/*
 * Collects PlayerBackgroundStyle values from a flow, such as PlayerBackgroundStyleFlow, into a
 * Compose MutableState.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

class PlayerBackgroundStyleState(
    private val localState: MutableState<PlayerBackgroundStyle>,
) : FlowCollector<PlayerBackgroundStyle> {
    override suspend fun emit(value: PlayerBackgroundStyle) {
        // The equality check skips writing when the incoming style equals the current one.
        if (localState.value != value) localState.value = value
    }
}
