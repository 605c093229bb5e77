package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

/**
 * Turns each preferences snapshot into one view type. Any snapshot yields an emission, even when
 * this key is unchanged, so duplicates reach the collector.
 */
class LibraryViewTypeCollector(
    private val collector: FlowCollector<LibraryViewType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LibraryViewType
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawValue = value[key]
        // A missing or unknown stored name falls back to the default
        val resolvedValue =
            rawValue
                ?.let { runCatching { LibraryViewType.valueOf(it) }.getOrDefault(defaultValue) }
                ?: defaultValue
        collector.emit(resolvedValue)
    }
}
