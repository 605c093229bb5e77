/*
 * Decodes each preferences snapshot into a LibraryViewType by looking up one string key and
 * resolving it as an enum constant name, then sends exactly one value downstream for each snapshot
 * received.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.LibraryViewType

internal class LibraryViewTypePreferenceCollector(
    private val collector: FlowCollector<LibraryViewType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: LibraryViewType,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawValue = value[key]
        // A missing or unknown stored name falls back to the default
        val resolved = rawValue?.let { stored ->
            try {
                // The lookup is exact and case-sensitive; any name with no matching constant is
                // treated the same as a missing key.
                LibraryViewType.valueOf(stored)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: defaultValue

        collector.emit(resolved)
    }
}
