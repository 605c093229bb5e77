/*
 * Stores an enum constant under a string preference key by its name, for use as a DataStore edit
 * block.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class EnumPreferenceSaveBlock<T : Enum<T>>(
    private val key: Preferences.Key<String>,
    private val value: T
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
