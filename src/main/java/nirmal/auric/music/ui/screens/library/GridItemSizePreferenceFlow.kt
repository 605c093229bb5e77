/*
 * Exposes a grid item size stream by routing each downstream collector through a
 * GridItemSizePreferenceCollector that decodes the upstream preferences.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.GridItemSize

/**
 * Maps preference snapshots to grid item size selections.
 */
internal class GridItemSizePreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: GridItemSize,
) : Flow<GridItemSize> {
    override suspend fun collect(collector: FlowCollector<GridItemSize>) {
        // Each collect starts its own upstream collection, and upstream exceptions propagate to
        // the caller. Every upstream snapshot yields one emission, even when the decoded size is
        // unchanged.
        upstream.collect(
            GridItemSizePreferenceCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
            )
        )
    }
}
