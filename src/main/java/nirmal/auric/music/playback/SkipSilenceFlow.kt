/*
 * Wraps a Preferences flow so collectors receive only the skip-silence setting, one value per
 * upstream emission.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkipSilenceFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SkipSilenceCollector(collector))
    }
}
