/*
 * Exposes a preferences flow as a GridItemSize flow. Each collect starts a new collection of
 * source through a fresh GridItemSizeCollector, so output follows source one for one.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

class GridItemSizeFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: GridItemSize,
) : Flow<GridItemSize> {
    override suspend fun collect(collector: FlowCollector<GridItemSize>) {
        source.collect(GridItemSizeCollector(collector, key, defaultValue))
    }
}
