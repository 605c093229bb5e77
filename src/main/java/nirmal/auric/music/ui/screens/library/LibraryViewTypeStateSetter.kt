/*
 * Copies each emitted LibraryViewType into a Compose MutableState, so the UI tracks the stored
 * view type.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

internal class LibraryViewTypeStateSetter(
    private val localState: MutableState<LibraryViewType>
) : FlowCollector<LibraryViewType> {
    override suspend fun emit(value: LibraryViewType) {
        // Repeated equal values leave the state untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
