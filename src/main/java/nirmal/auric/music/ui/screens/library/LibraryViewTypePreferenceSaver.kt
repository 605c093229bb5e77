/*
 * Writes one LibraryViewType to the app's DataStore under a string key, stored as its constant
 * name, which LibraryViewTypePreferenceCollector can read back.
 */
package nirmal.auric.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.utils.dataStore

internal class LibraryViewTypePreferenceSaver(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: LibraryViewType,
) {
    suspend fun save() {
        // edit suspends until the change is written, and an error raised while writing propagates
        // out of save.
        context.dataStore.edit { preferences ->
            preferences[key] = value.name
        }
    }
}
