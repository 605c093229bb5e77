/*
 * Exposes a Preferences flow as a cold Flow of SliderStyle: collecting it collects upstream
 * through SliderStylePreferenceCollector, so values arrive parsed and defaulted.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

/**
     * Flow of [SliderStyle] from [Preferences] with mapping and default handling.
     */
    class SliderStylePreferenceFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>,
        private val defaultValue: SliderStyle
    ) : Flow<SliderStyle> {
        override suspend fun collect(collector: FlowCollector<SliderStyle>) {
            // Each collect builds its own mapping collector and returns only when upstream
            // completes or throws.
            upstream.collect(SliderStylePreferenceCollector(collector, key, defaultValue))
        }
    }
