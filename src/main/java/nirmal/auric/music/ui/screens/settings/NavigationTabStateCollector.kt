/*
 * Mirrors each emitted value into a Compose state, skipping the write when it equals the current
 * value.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class NavigationTabStateCollector<T>(private val localState: MutableState<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (localState.value != value) localState.value = value
    }
}
