/*
 * Decodes every preferences snapshot into a GridItemSize and passes it on. When the key is
 * missing, or its stored name matches no constant, the default is used instead.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

/**
 * Decodes a stored grid item size preference name into the matching [GridItemSize].
 */
internal class GridItemSizePreferenceCollector(
    private val collector: FlowCollector<GridItemSize>,
    private val key: Preferences.Key<String>,
    private val defaultValue: GridItemSize,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawValue = value[key]
        val item = rawValue?.let {
            try {
                // valueOf needs the exact, case-sensitive constant name. Any other string throws,
                // and the resulting null yields defaultValue.
                GridItemSize.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: defaultValue
        collector.emit(item)
    }
}
