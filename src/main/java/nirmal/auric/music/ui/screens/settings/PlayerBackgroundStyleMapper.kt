/*
 * Converts each preferences snapshot to a PlayerBackgroundStyle and passes it to the wrapped
 * collector.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

/**
 * Maps raw preferences to the enum value before passing along.
 */
class PlayerBackgroundStyleMapper(
    private val collector: FlowCollector<PlayerBackgroundStyle>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerBackgroundStyle
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[key]
        // A missing key skips parsing through the elvis; a name with no matching constant makes
        // valueOf throw, which is caught, so both cases emit defaultValue.
        val parsed = raw?.let {
            try {
                PlayerBackgroundStyle.valueOf(it)
            } catch (_: IllegalArgumentException) {
                defaultValue
            }
        } ?: defaultValue
        collector.emit(parsed)
    }
}
