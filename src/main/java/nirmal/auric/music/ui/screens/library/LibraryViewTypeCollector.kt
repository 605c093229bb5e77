/*
 * Resolves each Preferences snapshot to a LibraryViewType by looking up a single string key as an
 * enum constant name. It forwards that value to the caller's collector.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

internal class LibraryViewTypeCollector(
    private val collector: FlowCollector<LibraryViewType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LibraryViewType
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing or unknown stored name falls back to the default
        collector.emit(
            value[key]?.let { viewName ->
                try {
                    // Matching is exact and case-sensitive. A mismatch throws, is caught, and
                    // becomes null, so the elvis operator supplies defaultValue.
                    LibraryViewType.valueOf(viewName)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue
        )
    }
}
