/*
 * Saves an enum constant's name under one preferences key in the app DataStore when write is
 * called.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

class LibraryViewTypeWriter(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>
) {
    suspend fun write() {
        // The stored text is the constant's name, so a reader must parse it with the matching
        // enum's valueOf.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
