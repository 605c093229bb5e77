/*
 * Adapts a Preferences flow into a cold Flow of ArtistFilter. Each downstream collector is wrapped
 * so that every upstream snapshot passes through ArtistFilterCollector.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistFilter

internal class ArtistFilterFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: ArtistFilter
) : Flow<ArtistFilter> {
    override suspend fun collect(collector: FlowCollector<ArtistFilter>) {
        // Each collect call starts its own upstream collection.
        flow.collect(ArtistFilterCollector(collector, key, defaultValue))
    }
}
