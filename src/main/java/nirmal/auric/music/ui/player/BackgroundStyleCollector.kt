/*
 * Maps each Preferences snapshot to a PlayerBackgroundStyle by reading the enum name stored under
 * key, then forwards the result downstream.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

internal class BackgroundStyleCollector(
    private val collector: FlowCollector<PlayerBackgroundStyle>,
    private val key: Preferences.Key<String>,
    private val defaultEnum: PlayerBackgroundStyle,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val name = value[key]
        // A missing key and a name that valueOf rejects both leave this default, so each snapshot
        // emits exactly one style.
        var style = defaultEnum
        if (name != null) {
            try {
                style = PlayerBackgroundStyle.valueOf(name)
            } catch (e: IllegalArgumentException) {
                // Unknown stored names fall back to the default
            }
        }
        collector.emit(style)
    }
}
