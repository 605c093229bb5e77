/*
 * Saves a SliderStyle choice in the app DataStore under the given key, as its enum name.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.constants.SliderStyle
import nirmal.auric.music.utils.dataStore

suspend fun saveSliderStylePreference(
    context: Context,
    key: Preferences.Key<String>,
    value: SliderStyle
) {
    // The stored name is what SliderStylePreferenceCollector parses back with valueOf.
    context.dataStore.edit { settings ->
        settings[key] = value.name
    }
}
