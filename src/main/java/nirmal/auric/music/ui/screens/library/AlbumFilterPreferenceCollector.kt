/*
 * Turns each preferences snapshot into an AlbumFilter by reading one string key and mapping it to
 * an enum constant by name, then sends that value on to the wrapped collector, one output for each
 * snapshot.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumFilter

internal class AlbumFilterPreferenceCollector(
    private val collector: FlowCollector<AlbumFilter>,
    private val key: Preferences.Key<String>,
    private val defaultValue: AlbumFilter,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawValue = value[key]
        // A missing or unknown stored name falls back to the default
        val resolved = rawValue?.let { stored ->
            try {
                // Matching uses the exact, case-sensitive constant name, so a stored name that
                // differs only in case counts as unknown.
                AlbumFilter.valueOf(stored)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: defaultValue

        collector.emit(resolved)
    }
}
