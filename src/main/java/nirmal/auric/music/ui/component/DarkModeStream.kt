package nirmal.auric.music.ui.component

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.DarkMode

/**
 * Converts a stored preference name into the corresponding [DarkMode] value.
 * Falls back to [defaultValue] if the preference is missing or contains
 * an invalid value.
 */
class DarkModeStream(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: DarkMode,
) : Flow<DarkMode> {
    override suspend fun collect(
        collector: FlowCollector<DarkMode>,
    ) {
        upstream.collect { preferences ->
            val stored = preferences[key]

            // Default mode used when nothing is saved yet
            val mode =
                if (stored != null) {
                    try {
                        // Throws for any name that is not exactly a DarkMode constant; that case
                        // yields defaultValue instead of ending collection.
                        DarkMode.valueOf(stored)
                    } catch (_: IllegalArgumentException) {
                        defaultValue
                    }
                } else {
                    defaultValue
                }

            // Emits on every upstream snapshot, even when the mode is unchanged; the collector
            // handles repeats.
            collector.emit(mode)
        }
    }
}
