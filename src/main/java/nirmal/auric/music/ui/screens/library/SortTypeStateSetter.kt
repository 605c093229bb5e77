/*
 * Copies each collected value into a Compose MutableState, writing only when it differs from the
 * current value.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class SortTypeStateSetter<T>(
    private val localState: MutableState<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Uses equals, so an equal value causes no state write.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
