/*
 * Adapts each DataStore Preferences snapshot into the audio normalization Boolean for the wrapped
 * downstream collector.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.audioNormalizationKey

// Enabled unless the preference says otherwise
internal class AudioNormalizationCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    /**
     * Every upstream snapshot is forwarded, so the same value can be emitted repeatedly.
     */
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[audioNormalizationKey] ?: true)
    }
}
