/*
 * Mirrors each emitted DarkMode into a Compose MutableState, writing only when the value differs,
 * so repeated equal emissions cause no state write.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.DarkMode

internal class DarkModeStateCollector(
    private val localState: MutableState<DarkMode>,
) : FlowCollector<DarkMode> {
    override suspend fun emit(value: DarkMode) {
        if (localState.value != value) {
            localState.value = value
        }
    }
}
