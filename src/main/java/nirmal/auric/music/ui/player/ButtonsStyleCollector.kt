/*
 * Maps each Preferences snapshot to a PlayerButtonsStyle by reading the enum name stored under
 * key, then passes it to the downstream collector.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerButtonsStyle

internal class ButtonsStyleCollector(
    private val collector: FlowCollector<PlayerButtonsStyle>,
    private val key: Preferences.Key<String>,
    private val defaultEnum: PlayerButtonsStyle,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val name = value[key]
        // An absent key or a name that no constant matches keeps this default, so every snapshot
        // emits one style.
        var style = defaultEnum
        if (name != null) {
            try {
                style = PlayerButtonsStyle.valueOf(name)
            } catch (e: IllegalArgumentException) {
                // Unknown stored names fall back to the default
            }
        }
        collector.emit(style)
    }
}
