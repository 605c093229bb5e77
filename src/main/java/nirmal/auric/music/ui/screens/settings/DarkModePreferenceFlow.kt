/*
 * Exposes a Preferences flow as a cold Flow of DarkMode: collecting it collects upstream through
 * DarkModePreferenceCollector, so values arrive parsed and defaulted.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
     * Flow of [DarkMode] from [Preferences] with mapping and default handling.
     */
    class DarkModePreferenceFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>,
        private val defaultValue: DarkMode
    ) : Flow<DarkMode> {
        override suspend fun collect(collector: FlowCollector<DarkMode>) {
            // Each collect builds its own mapping collector, so separate collectors share no
            // state.
            upstream.collect(DarkModePreferenceCollector(collector, key, defaultValue))
        }
    }
