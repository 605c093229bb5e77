/*
 * Writes each received ArtistFilter into a Compose MutableState, so composables reading it follow
 * the stored preference.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistFilter

internal class ArtistFilterStateSetter(
    private val localState: MutableState<ArtistFilter>
) : FlowCollector<ArtistFilter> {
    override suspend fun emit(value: ArtistFilter) {
        // An equal value skips the write.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
