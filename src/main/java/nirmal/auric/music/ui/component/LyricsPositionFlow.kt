/*
 * Maps each Preferences snapshot from the wrapped flow to a LyricsPosition and emits one value per
 * snapshot, so collectors also see repeats caused by other keys changing.
 */
package nirmal.auric.music.ui.component

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.LyricsPosition

class LyricsPositionFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LyricsPosition,
) : Flow<LyricsPosition> {
    override suspend fun collect(collector: FlowCollector<LyricsPosition>) {
        flow.collect { prefs ->
            val value = prefs[key]
            collector.emit(if (value != null) {
                // If the key is missing or its stored name matches no constant, defaultValue is
                // emitted, so the flow does not fail.
                try { LyricsPosition.valueOf(value) } catch (_: IllegalArgumentException) { defaultValue }
            } else defaultValue)
        }
    }
}
