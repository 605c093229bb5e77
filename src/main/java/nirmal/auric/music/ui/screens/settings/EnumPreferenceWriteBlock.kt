/*
 * When invoked on mutable preferences during an edit, this writes the enum constant's name into
 * the given string key.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Write block for the transaction lambda.
 */
class EnumPreferenceWriteBlock<T : Enum<T>>(
    private val key: Preferences.Key<String>,
    private val value: T
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
