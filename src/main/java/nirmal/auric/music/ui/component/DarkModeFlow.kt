package nirmal.auric.music.ui.component

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.DarkMode

/**
 * Converts a stored preference name into the corresponding [DarkMode] value.
 * Falls back to [defaultValue] if the preference is missing or contains
 * an invalid value.
 *
 * Emits once per upstream snapshot with no deduplication, so changes to other keys repeat the same
 * mode.
 */
class DarkModeFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: DarkMode,
) : Flow<DarkMode> {
    override suspend fun collect(
        collector: FlowCollector<DarkMode>,
    ) {
        upstream.collect { preferences ->
            val mode = preferences[key]

            val darkMode =
                if (mode != null) {
                    try {
                        // Matching is case-sensitive; an unknown stored name falls back to
                        // defaultValue.
                        DarkMode.valueOf(mode)
                    } catch (_: IllegalArgumentException) {
                        defaultValue
                    }
                } else {
                    defaultValue
                }

            collector.emit(darkMode)
        }
    }
}
