/*
 * Turns each DataStore Preferences snapshot into an ArtistFilter by reading one string key and
 * parsing it as an enum constant name. It then emits the result to the wrapped downstream
 * collector.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistFilter

internal class ArtistFilterCollector(
    private val collector: FlowCollector<ArtistFilter>,
    private val key: Preferences.Key<String>,
    private val defaultValue: ArtistFilter
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing or unknown stored name falls back to the default
        collector.emit(
            value[key]?.let { filterName ->
                try {
                    // Names must match exactly, including case, so "name" for a constant NAME
                    // throws and ends in the default.
                    ArtistFilter.valueOf(filterName)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue
        )
    }
}
