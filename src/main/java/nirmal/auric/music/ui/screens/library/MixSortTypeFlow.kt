/*
 * Exposes a preferences flow as a flow of mix sort types, decoding each snapshot through
 * MixSortTypeCollector with the given key and default.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.MixSortType

class MixSortTypeFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: MixSortType
) : Flow<MixSortType> {
    override suspend fun collect(collector: FlowCollector<MixSortType>) {
        // Each collection wraps the caller's collector in a new decoder and collects source once
        // for that caller.
        source.collect(MixSortTypeCollector(collector, key, defaultValue))
    }
}
