/*
 * Adapts a Preferences flow into a SongFilter flow by wrapping each downstream collector in
 * SongFilterCollector, which does the decoding.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SongFilter

class SongFilterFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SongFilter
) : Flow<SongFilter> {
    override suspend fun collect(collector: FlowCollector<SongFilter>) {
        // Each collect call starts its own collection of source and runs until source ends or the
        // caller is cancelled.
        source.collect(SongFilterCollector(collector, key, defaultValue))
    }
}
