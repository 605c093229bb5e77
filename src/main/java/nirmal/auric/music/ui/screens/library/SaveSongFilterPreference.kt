/*
 * Saves an enum choice in the preferences DataStore under a string key that the caller supplies.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

suspend fun saveSongFilterPreference(context: Context, key: Preferences.Key<String>, value: Enum<*>) {
    context.dataStore.edit { prefs ->
        prefs[key] = value.name
    }
}
