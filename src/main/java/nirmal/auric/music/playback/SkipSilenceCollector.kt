/*
 * Maps each Preferences snapshot to the skip-silence Boolean and forwards it to the wrapped
 * collector.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.skipSilenceKey

// Disabled unless the preference says otherwise
internal class SkipSilenceCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    /**
     * Upstream waits while the downstream emit suspends, so a slow consumer holds back the
     * preference stream.
     */
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[skipSilenceKey] ?: false)
    }
}
