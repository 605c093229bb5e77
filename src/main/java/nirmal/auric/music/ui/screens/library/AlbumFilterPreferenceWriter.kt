/*
 * Stores an AlbumFilter under a string key as its enum constant name, the form the collector
 * decodes with valueOf.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import nirmal.auric.music.constants.AlbumFilter

internal class AlbumFilterPreferenceWriter(
    private val key: Preferences.Key<String>,
    private val value: AlbumFilter,
) {
    /**
     * Only changes the given preferences; saving them is left to the caller.
     */
    suspend fun write(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
