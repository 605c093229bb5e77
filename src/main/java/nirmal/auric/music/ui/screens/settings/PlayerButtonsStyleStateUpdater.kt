/*
 * Mirrors each emitted PlayerButtonsStyle into a Compose MutableState so the settings UI reflects
 * the stored value.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerButtonsStyle

internal class PlayerButtonsStyleStateUpdater(
    private val localState: MutableState<PlayerButtonsStyle>
) : FlowCollector<PlayerButtonsStyle> {
    override suspend fun emit(value: PlayerButtonsStyle) {
        // Equal values skip the assignment.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
