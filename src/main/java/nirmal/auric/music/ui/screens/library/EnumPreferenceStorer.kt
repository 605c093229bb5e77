package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

/**
 * Stores an enum preference value by its enum constant name under [key].
 */
internal suspend fun storeEnumPreference(
    context: Context,
    key: Preferences.Key<String>,
    value: Enum<*>,
) {
    // edit is one atomic read-modify-write and suspends until the new value has been persisted.
    context.dataStore.edit { preferences ->
        preferences[key] = value.name
    }
}
