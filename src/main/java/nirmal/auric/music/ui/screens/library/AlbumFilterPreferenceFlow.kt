/*
 * Adapts a flow of preferences snapshots into a flow of AlbumFilter values: collecting it collects
 * the upstream flow and wraps the caller's collector, so AlbumFilterPreferenceCollector decodes
 * each snapshot.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumFilter

internal class AlbumFilterPreferenceFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: AlbumFilter,
) : Flow<AlbumFilter> {
    override suspend fun collect(collector: FlowCollector<AlbumFilter>) {
        // Each call to collect starts its own upstream collection with a fresh wrapping collector.
        flow.collect(
            AlbumFilterPreferenceCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
            )
        )
    }
}
