/*
 * Writes an enum's constant name under a string key in the preferences DataStore, inside one
 * suspending edit.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

suspend fun saveSortTypePreference(context: Context, key: Preferences.Key<String>, value: Enum<*>) {
    context.dataStore.edit { preferences: MutablePreferences ->
        preferences[key] = value.name
    }
}
