/*
 * Turns a preferences flow into a SliderStyle flow. Collecting it collects the upstream through
 * SliderStylePreferenceCollector, so each snapshot arrives downstream as a SliderStyle.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

class SliderStyleFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SliderStyle,
) : Flow<SliderStyle> {
    override suspend fun collect(collector: FlowCollector<SliderStyle>) {
        upstream.collect(SliderStylePreferenceCollector(collector, key, defaultValue))
    }
}
