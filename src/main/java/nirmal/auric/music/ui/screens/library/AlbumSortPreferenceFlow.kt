/*
 * Exposes an album sort stream by wrapping each downstream collector in an
 * AlbumSortPreferenceCollector and collecting the upstream preferences through it.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumSortType

/**
 * Maps preference snapshots to album sort selections.
 */
internal class AlbumSortPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: AlbumSortType,
) : Flow<AlbumSortType> {
    override suspend fun collect(collector: FlowCollector<AlbumSortType>) {
        // Collection is cold: each collect call starts a fresh upstream collection, and it
        // completes or fails along with the upstream flow.
        upstream.collect(
            AlbumSortPreferenceCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
            )
        )
    }
}
