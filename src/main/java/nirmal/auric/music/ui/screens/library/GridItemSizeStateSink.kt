/*
 * Copies collected GridItemSize values into a Compose MutableState.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

class GridItemSizeStateSink(
    private val localState: MutableState<GridItemSize>,
) : FlowCollector<GridItemSize> {
    override suspend fun emit(value: GridItemSize) {
        // Writes only on change, so an equal value emitted again leaves the state untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
