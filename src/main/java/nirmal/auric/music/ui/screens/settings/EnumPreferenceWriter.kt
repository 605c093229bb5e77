package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

class EnumPreferenceWriter(
    val context: Context,
    val key: Preferences.Key<String>,
    val value: Enum<*>,
) {
    /**
     * Persists value.name under key; readers fall back to their default once that name stops
     * parsing.
     */
    suspend fun write() {
        context.dataStore.edit { settings ->
            settings[key] = value.name
        }
    }
}
