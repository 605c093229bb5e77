/*
 * Collects LyricsPosition values from a flow, such as LyricsPositionFlow, into a Compose
 * MutableState.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.LyricsPosition

class LyricsPositionState(
    private val localState: MutableState<LyricsPosition>,
) : FlowCollector<LyricsPosition> {
    override suspend fun emit(value: LyricsPosition) {
        // Writing only on change skips state writes when upstream repeats an equal value.
        if (localState.value != value) localState.value = value
    }
}
