/*
 * Exposes a Flow<LibraryFilter> that collects upstream through a LibraryFilterPreferenceCollector
 * on each collection, so nothing is read until then.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryFilter

class LibraryFilterPreferenceFlow(
    val upstream: Flow<Preferences>,
    val key: Preferences.Key<String>,
    val defaultValue: LibraryFilter,
) : Flow<LibraryFilter> {
    override suspend fun collect(collector: FlowCollector<LibraryFilter>) {
        // Each collect call gets its own collector, so subscribers share no state.
        upstream.collect(LibraryFilterPreferenceCollector(collector, key, defaultValue))
    }
}
