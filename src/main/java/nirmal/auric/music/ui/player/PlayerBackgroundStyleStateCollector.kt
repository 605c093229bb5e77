/*
 * Copies flow values into a Compose MutableState, assigning only when the value differs so equal
 * emissions cause no state write.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class PlayerBackgroundStyleStateCollector<T>(
    private val localState: MutableState<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (localState.value != value)
            localState.value = value
    }
}
