/*
 * Maps each Preferences snapshot to a SliderStyle and forwards it downstream, one value per
 * snapshot.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

/**
     * FlowCollector for [SliderStyle] preference values from [Preferences].
     */
    class SliderStylePreferenceCollector(
        private val downstream: FlowCollector<SliderStyle>,
        private val key: Preferences.Key<String>,
        private val defaultValue: SliderStyle
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // If the key is absent, or its string matches no SliderStyle constant (valueOf throws,
            // runCatching turns that into null), defaultValue is emitted instead.
            downstream.emit(
                value[key]?.let { runCatching { SliderStyle.valueOf(it) }.getOrNull() }
                    ?: defaultValue
            )
        }
    }
