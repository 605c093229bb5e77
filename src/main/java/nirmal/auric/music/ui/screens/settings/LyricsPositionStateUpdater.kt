/*
 * Copies each emitted LyricsPosition into a Compose MutableState, keeping UI state in step with
 * storage.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class LyricsPositionStateUpdater(
    private val localState: MutableState<LyricsPosition>
) : FlowCollector<LyricsPosition> {
    override suspend fun emit(value: LyricsPosition) {
        // Equal values skip the assignment.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
