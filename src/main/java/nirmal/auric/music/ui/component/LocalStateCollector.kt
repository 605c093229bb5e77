/*
 * Mirrors a flow into a Compose MutableState by acting as the flow's collector.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class LocalStateCollector<T>(
    private val localState: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(
        value: T,
    ) {
        // Equal values cause no state write, so repeated emissions trigger nothing.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
