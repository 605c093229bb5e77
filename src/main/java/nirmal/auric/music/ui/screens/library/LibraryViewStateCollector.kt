/*
 * Copies each library view type that an upstream flow emits into a Compose state holder.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

class LibraryViewStateCollector(
    private val localState: MutableState<LibraryViewType>
) : FlowCollector<LibraryViewType> {
    override suspend fun emit(value: LibraryViewType) {
        // Equal values are skipped, so the state is not rewritten when nothing changed.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
