package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the on/off state of SponsorBlock from DataStore preferences.
 */
class SponsorBlockEnabledFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    /**
     * Each collection starts a fresh upstream collection and emits once per preferences update.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SponsorBlockEnabledCollector(collector))
    }
}
