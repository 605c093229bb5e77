/*
 * Maps each Preferences snapshot to a LyricsPosition by looking up the stored constant name under
 * the key, and passes it downstream once per snapshot.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LyricsPositionCollector(
    private val collector: FlowCollector<LyricsPosition>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LyricsPosition
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[key]
        // A missing or unknown stored name falls back to the default
        val resolved = raw?.let {
            runCatching { LyricsPosition.valueOf(it) }.getOrElse { defaultValue }
        } ?: defaultValue
        // Nothing is deduplicated here, so repeated snapshots emit the same value again.
        collector.emit(resolved)
    }
}
