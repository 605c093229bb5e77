/*
 * Each collect call collects the Preferences source and decodes it through a fresh
 * LyricsPositionCollector, so the flow emits one LyricsPosition per snapshot and ends when the
 * source ends.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LyricsPositionFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LyricsPosition
) : Flow<LyricsPosition> {
    override suspend fun collect(collector: FlowCollector<LyricsPosition>) {
        source.collect(LyricsPositionCollector(collector, key, defaultValue))
    }
}
