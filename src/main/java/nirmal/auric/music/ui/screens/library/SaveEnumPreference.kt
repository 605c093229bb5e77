/*
 * Persists an enum as its constant name under a string key. This is the form the collectors parse
 * back with valueOf.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

internal suspend fun saveEnumPreference(
    context: Context,
    key: Preferences.Key<String>,
    value: Enum<*>
) {
    // edit suspends until the change is written as one transaction.
    context.dataStore.edit { preferences ->
        preferences[key] = value.name
    }
}
