/*
 * Writes the given enum constant's name as a string under the key in the app DataStore, the form
 * that valueOf-based readers parse back.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

class LyricsPositionSaver(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend fun save() { context.dataStore.edit { it[key] = value.name } }
}
