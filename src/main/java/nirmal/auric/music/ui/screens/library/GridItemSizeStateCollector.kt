package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

/**
 * Writes changed grid item size values back into local Compose state.
 */
internal class GridItemSizeStateCollector(
    private val localState: MutableState<GridItemSize>,
) : FlowCollector<GridItemSize> {
    override suspend fun emit(value: GridItemSize) {
        // Unrelated preference changes re-emit the same size, so equal values leave the state
        // untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
