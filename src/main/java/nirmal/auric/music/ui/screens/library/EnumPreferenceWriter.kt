/*
 * Persists an enum value as its constant name in the app DataStore. It does so either through a
 * one-shot function or through a class that holds the context, key and value until write is
 * called.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

/**
 * Writes an enum preference to the app DataStore under [key].
 */
internal suspend fun writeEnumPreference(
    context: Context,
    key: Preferences.Key<String>,
    value: Enum<*>,
) {
    context.dataStore.edit { preferences ->
        preferences[key] = value.name
    }
}

class EnumPreferenceWriter(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend fun write() {
        // edit suspends until this atomic update has been written.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
