/*
 * Sends each emitted LibraryViewType into a Compose MutableState, keeping the local UI state in
 * step with the stored preference.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

internal class LibraryViewTypeStateCollector(
    private val localState: MutableState<LibraryViewType>,
) : FlowCollector<LibraryViewType> {
    override suspend fun emit(value: LibraryViewType) {
        // The comparison skips equal values, so re-emitting the current type does not reassign the
        // state.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
