/*
 * Exposes a preferences flow as an ArtistSortType flow. Each collect starts a new collection of
 * source through a fresh ArtistSortTypeCollector, so output follows source one for one.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistSortType

class ArtistSortTypeFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: ArtistSortType,
) : Flow<ArtistSortType> {
    override suspend fun collect(collector: FlowCollector<ArtistSortType>) {
        source.collect(ArtistSortTypeCollector(collector, key, defaultValue))
    }
}
