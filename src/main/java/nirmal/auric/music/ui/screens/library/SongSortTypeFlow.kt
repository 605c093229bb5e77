/*
 * Presents a preferences flow as a flow of SongSortType and leaves the reading of the key to
 * SongSortTypeCollector. Each collect starts a new collection of source.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SongSortType

/**
 * key holds a constant name as a string, and defaultValue covers a missing or unknown name.
 */
class SongSortTypeFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SongSortType
) : Flow<SongSortType> {
    /**
     * Every preferences snapshot from source yields exactly one SongSortType, even when it is
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<SongSortType>) {
        source.collect(SongSortTypeCollector(collector, key, defaultValue))
    }
}
