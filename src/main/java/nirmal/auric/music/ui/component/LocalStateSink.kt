package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class LocalStateSink<T>(
    private val localState: MutableState<T>,
) : FlowCollector<T> {
    override suspend fun emit(
        value: T,
    ) {
        // Assigns only on change, leaving the state alone on repeated values.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
