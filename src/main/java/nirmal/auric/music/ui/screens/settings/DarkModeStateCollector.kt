package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
     * FlowCollector that writes each emitted [DarkMode] into local Compose state.
     */
    class DarkModeStateCollector<T>(
        private val localState: MutableState<T>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Writes only on change, so repeats from unrelated preference edits leave the state
            // untouched.
            if (localState.value != value) {
                localState.value = value
            }
        }
    }
