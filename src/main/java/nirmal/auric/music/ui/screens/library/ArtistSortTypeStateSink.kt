/*
 * Copies collected ArtistSortType values into a Compose MutableState.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistSortType

class ArtistSortTypeStateSink(
    private val localState: MutableState<ArtistSortType>,
) : FlowCollector<ArtistSortType> {
    override suspend fun emit(value: ArtistSortType) {
        // Writes only on change, so an equal value emitted again leaves the state untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
