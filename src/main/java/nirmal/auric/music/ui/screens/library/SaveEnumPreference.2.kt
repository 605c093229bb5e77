package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

internal suspend fun saveEnumPreference(
    context: Context, key: Preferences.Key<String>, value: Enum<*>
) {
    // Stores the constant's name, so renaming a constant leaves earlier saved values unmatched.
    context.dataStore.edit { it[key] = value.name }
}
