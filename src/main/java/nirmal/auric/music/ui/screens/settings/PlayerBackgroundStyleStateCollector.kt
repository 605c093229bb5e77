/*
 * Pushes each collected value into a MutableState, writing only on change so equal values cause no
 * state update.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class PlayerBackgroundStyleStateCollector<T>(
    private val localState: MutableState<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (localState.value != value) localState.value = value
    }
}
