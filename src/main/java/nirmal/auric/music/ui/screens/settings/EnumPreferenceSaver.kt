/*
 * Runs an EnumPreferenceSaveBlock for the held key and value inside one DataStore edit each time
 * the saver is invoked.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.utils.dataStore

/**
 * Saves an enum preference into DataStore as its [Enum.name].
 */
class EnumPreferenceSaver<T : Enum<T>>(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: T
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // edit suspends until the change is persisted, so the caller resumes only after the write
        // or receives its exception.
        context.dataStore.edit { preferences ->
            EnumPreferenceSaveBlock(key, value)(preferences)
        }
    }
}
