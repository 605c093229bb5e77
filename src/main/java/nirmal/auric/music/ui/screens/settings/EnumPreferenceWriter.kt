/*
 * Applies an EnumPreferenceWriteBlock for the held key and value within a single DataStore edit
 * whenever the writer is invoked.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.utils.dataStore

/**
 * Writes an enum value's name to DataStore.
 */
class EnumPreferenceWriter<T : Enum<T>>(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: T
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The edit is atomic and suspends until persisted; if the block throws, stored preferences
        // stay unchanged.
        context.dataStore.edit { preferences ->
            EnumPreferenceWriteBlock(key, value)(preferences)
        }
    }
}
