/*
 * Writes an enum constant's name under a string key in the app DataStore when invoked.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.utils.dataStore

/**
 * Saves the selected dark mode preference to DataStore.
 */
class SaveDarkMode(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // Storing the name lets DarkModeFlow rebuild the constant with valueOf, and edit suspends
        // until the write completes.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
