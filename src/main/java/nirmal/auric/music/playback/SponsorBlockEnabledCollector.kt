/*
 * Turns each Preferences snapshot into the SponsorBlock enabled flag for the collector supplied by
 * SponsorBlockEnabledFlow.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.sponsorBlockEnabledKey

// Enabled unless the preference says otherwise
internal class SponsorBlockEnabledCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Duplicate values are not filtered here, so every snapshot produces an emission.
        downstream.emit(value[sponsorBlockEnabledKey] ?: true)
    }
}
