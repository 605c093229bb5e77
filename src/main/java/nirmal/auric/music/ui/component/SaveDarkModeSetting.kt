package nirmal.auric.music.ui.component

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.utils.dataStore

/**
 * Saves the selected dark mode preference to DataStore.
 */
class SaveDarkModeSetting(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // Suspends until the edit is persisted; readers restore the mode only if this name exactly
        // matches a DarkMode constant.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
