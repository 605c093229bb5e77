/*
 * Exposes a Flow<GridItemSize> that collects upstream through a GridItemSizePreferenceCollector,
 * so nothing is read until someone collects.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

class GridItemSizePreferenceFlow(
    val upstream: Flow<Preferences>,
    val key: Preferences.Key<String>,
    val defaultValue: GridItemSize,
) : Flow<GridItemSize> {
    override suspend fun collect(collector: FlowCollector<GridItemSize>) {
        // Each collect call builds its own collector, so subscribers share no state.
        upstream.collect(GridItemSizePreferenceCollector(collector, key, defaultValue))
    }
}
