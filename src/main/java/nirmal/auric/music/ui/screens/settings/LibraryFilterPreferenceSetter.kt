/*
 * Is the edit transform that LibraryFilterPreferenceSaver gives DataStore.edit; it writes the held
 * constant's name under the held key.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * As an implementation of the suspend function type, it can be handed to edit as it is.
 */
internal class LibraryFilterPreferenceSetter(
    private val key: Preferences.Key<String>,
    private val value: Enum<*>
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // Only the name is stored, so renaming a constant orphans values already saved.
        preferences[key] = value.name
    }
}
