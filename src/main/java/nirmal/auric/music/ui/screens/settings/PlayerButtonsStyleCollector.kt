/*
 * Decodes each Preferences snapshot into a PlayerButtonsStyle by reading the constant name stored
 * under the key, then emits it to the wrapped collector once per snapshot.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerButtonsStyle

internal class PlayerButtonsStyleCollector(
    private val collector: FlowCollector<PlayerButtonsStyle>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerButtonsStyle
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[key]
        // A missing or unknown stored name falls back to the default
        val resolved = raw?.let {
            runCatching { PlayerButtonsStyle.valueOf(it) }.getOrElse { defaultValue }
        } ?: defaultValue
        // Repeated snapshots emit the same style again, because nothing is deduplicated here.
        collector.emit(resolved)
    }
}
