/*
 * Turns each Preferences snapshot into exactly one DarkMode emission downstream, decoding the name
 * stored under the key.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.DarkMode

internal class DarkModeFlowCollector(
    private val collector: FlowCollector<DarkMode>,
    private val key: Preferences.Key<String>,
    private val defaultValue: DarkMode,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Stored names that no longer match an enum constant fall back to the default
        collector.emit(
            value[key]?.let {
                try {
                    DarkMode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue,
        )
    }
}
