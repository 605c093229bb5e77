/*
 * Saves an enum constant's name under a string key in the DataStore, where the collectors turn it
 * back into the constant with valueOf.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

class EnumPreferenceEditor(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend fun edit() {
        // Suspends until DataStore has finished the write.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
