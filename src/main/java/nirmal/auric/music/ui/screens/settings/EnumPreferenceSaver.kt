package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

class EnumPreferenceSaver(
    val context: Context,
    val key: Preferences.Key<String>,
    val value: Enum<*>,
) {
    /**
     * Stores the constant's name, so renaming a constant makes existing values read back as the
     * default.
     */
    suspend fun save() {
        context.dataStore.edit { settings ->
            settings[key] = value.name
        }
    }
}
