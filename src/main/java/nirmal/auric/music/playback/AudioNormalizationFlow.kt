/*
 * Exposes a Preferences flow as a Boolean flow of the audio normalization setting by wrapping each
 * collector.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioNormalizationFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(AudioNormalizationCollector(collector))
    }
}
