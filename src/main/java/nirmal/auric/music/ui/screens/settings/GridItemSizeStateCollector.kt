/*
 * Pushes each emitted value into a Compose MutableState, and skips the write when the value equals
 * the current one.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class GridItemSizeStateCollector<T>(
    val state: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (state.value != value) {
            state.value = value
        }
    }
}
