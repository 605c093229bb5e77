/*
 * Mirrors flow emissions into a Compose MutableState, and an emission equal to the current value
 * leaves the state untouched.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class SliderStyleStateCollector<T>(
    private val localState: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (localState.value != value) {
            localState.value = value
        }
    }
}
