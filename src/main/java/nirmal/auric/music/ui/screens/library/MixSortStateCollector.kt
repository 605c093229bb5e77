/*
 * Copies each mix sort type that an upstream flow emits into a Compose state holder.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.MixSortType

class MixSortStateCollector(
    private val localState: MutableState<MixSortType>
) : FlowCollector<MixSortType> {
    override suspend fun emit(value: MixSortType) {
        // Equal values are skipped, so the state is not rewritten.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
