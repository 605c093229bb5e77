/*
 * Maps each Preferences snapshot to a GridItemSize by the enum name stored under key, and forwards
 * exactly one value per snapshot to the wrapped collector.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

class GridItemSizePreferenceCollector(
    val collector: FlowCollector<GridItemSize>,
    val key: Preferences.Key<String>,
    val defaultValue: GridItemSize,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val enumName = value[key]
        // Falls back to the default when the stored name is missing or unknown.
        val size =
            try {
                // A missing key gives null and takes the elvis default; a name matching no
                // constant makes valueOf throw, which is caught below.
                enumName?.let { GridItemSize.valueOf(it) } ?: defaultValue
            } catch (e: IllegalArgumentException) {
                defaultValue
            }
        collector.emit(size)
    }
}
