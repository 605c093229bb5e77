package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumSortType

/**
 * Writes changed album sort values back into local Compose state.
 */
internal class AlbumSortStateCollector(
    private val localState: MutableState<AlbumSortType>,
) : FlowCollector<AlbumSortType> {
    override suspend fun emit(value: AlbumSortType) {
        // Snapshots for other keys repeat the same sort type, so equal values are not written
        // again.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
