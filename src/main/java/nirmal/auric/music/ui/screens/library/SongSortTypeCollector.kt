/*
 * Turns each preferences snapshot into one SongSortType by reading a string key as a constant
 * name, then passes the result to the wrapped collector.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SongSortType

/**
 * A missing key and a stored name that matches no SongSortType constant both resolve to
 * defaultValue, so stale entries never throw.
 */
class SongSortTypeCollector(
    private val collector: FlowCollector<SongSortType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SongSortType
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Null when the key has never been written.
        val raw = value[key]
        val result = if (raw != null) {
            try {
                // valueOf needs the exact constant name. A differently cased name throws and so
                // resolves to defaultValue.
                SongSortType.valueOf(raw)
            } catch (_: IllegalArgumentException) {
                defaultValue
            }
        } else {
            defaultValue
        }
        // Emitted for every snapshot, with no check against the previous result.
        collector.emit(result)
    }
}
