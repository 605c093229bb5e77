/*
 * Copies each emitted AlbumFilter into a Compose MutableState, so the UI sees the latest stored
 * filter.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumFilter

internal class AlbumFilterStateCollector(
    private val localState: MutableState<AlbumFilter>,
) : FlowCollector<AlbumFilter> {
    override suspend fun emit(value: AlbumFilter) {
        // An equal value is not written back, so a repeated emission leaves the state untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
