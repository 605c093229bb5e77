/*
 * Saves a DarkMode choice in the app DataStore under the given key.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

suspend fun saveDarkModePreference(
    context: Context,
    key: Preferences.Key<String>,
    value: DarkMode
) {
    // Storing the enum name lets DarkModePreferenceCollector read it back via valueOf.
    context.dataStore.edit { settings ->
        settings[key] = value.name
    }
}
