/*
 * Turns each Preferences snapshot into a SongFilter and passes it downstream, so SongFilterFlow
 * can expose the stored filter as a typed value.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SongFilter

class SongFilterCollector(
    private val collector: FlowCollector<SongFilter>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SongFilter
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[key]
        // A missing key and a stored name that matches no SongFilter constant both give
        // defaultValue, so bad data never throws.
        val result = if (raw != null) {
            try {
                SongFilter.valueOf(raw)
            } catch (_: IllegalArgumentException) {
                defaultValue
            }
        } else {
            defaultValue
        }
        collector.emit(result)
    }
}
