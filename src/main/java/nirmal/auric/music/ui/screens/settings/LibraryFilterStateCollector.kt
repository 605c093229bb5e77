/*
 * Copies each emitted value into a Compose MutableState, writing only when it differs from the
 * current value.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class LibraryFilterStateCollector<T>(
    val state: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (state.value != value) {
            state.value = value
        }
    }
}
