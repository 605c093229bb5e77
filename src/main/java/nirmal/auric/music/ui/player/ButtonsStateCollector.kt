/*
 * Copies each value a flow emits into a Compose MutableState.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ButtonsStateCollector<T>(
    private val state: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Assigns only when the value differs by equals, so equal repeats leave the state alone.
        if (state.value != value) {
            state.value = value
        }
    }
}
