/*
 * Turns each preferences snapshot into a mix sort type and passes it to the wrapped collector,
 * which MixSortTypeFlow uses for decoding.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.MixSortType

class MixSortTypeCollector(
    private val collector: FlowCollector<MixSortType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: MixSortType
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // This is null when the key has never been written.
        val rawValue = value[key]
        // A missing or unknown stored name falls back to the default
        val resolvedValue =
            rawValue
                ?.let { runCatching { MixSortType.valueOf(it) }.getOrDefault(defaultValue) }
                ?: defaultValue
        // This runs for every snapshot, even when only other keys changed, so the same type can
        // reach the downstream collector repeatedly.
        collector.emit(resolvedValue)
    }
}
