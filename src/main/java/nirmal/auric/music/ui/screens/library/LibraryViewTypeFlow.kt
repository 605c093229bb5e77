/*
 * Wraps a Preferences flow as a cold Flow of LibraryViewType. Every upstream snapshot goes through
 * LibraryViewTypeCollector before reaching the caller's collector.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

internal class LibraryViewTypeFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LibraryViewType
) : Flow<LibraryViewType> {
    override suspend fun collect(collector: FlowCollector<LibraryViewType>) {
        // Every collect call opens a fresh upstream collection.
        flow.collect(LibraryViewTypeCollector(collector, key, defaultValue))
    }
}
