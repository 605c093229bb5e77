/*
 * Turns each Preferences snapshot into a DarkMode and hands it to a downstream collector, so every
 * snapshot yields exactly one DarkMode.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
     * FlowCollector for [DarkMode] preference values from [Preferences].
     */
    class DarkModePreferenceCollector(
        private val downstream: FlowCollector<DarkMode>,
        private val key: Preferences.Key<String>,
        private val defaultValue: DarkMode
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key, or a stored string matching no DarkMode constant (valueOf throws,
            // runCatching makes it null), falls back to defaultValue.
            downstream.emit(
                value[key]?.let { runCatching { DarkMode.valueOf(it) }.getOrNull() } ?: defaultValue
            )
        }
    }
