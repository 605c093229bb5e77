/*
 * Maps each preferences snapshot to a GridItemSize for the wrapped collector, so every upstream
 * snapshot yields exactly one emission.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

class GridItemSizeCollector(
    private val collector: FlowCollector<GridItemSize>,
    private val key: Preferences.Key<String>,
    private val defaultValue: GridItemSize,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[key]?.let {
                // A missing key, or a stored name that matches no constant exactly (valueOf is
                // case-sensitive), ends at defaultValue.
                try {
                    GridItemSize.valueOf(it)
                } catch (ignored: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue
        )
    }
}
