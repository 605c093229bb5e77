/*
 * Is the edit transform used by GridItemSizePreferenceSaver: a suspend function object that stores
 * the held constant's name under the held key when DataStore runs it.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Because it implements the suspend function type, an instance can be passed to DataStore.edit
 * directly, without a wrapping lambda.
 */
internal class GridItemSizePreferenceSetter(
    private val key: Preferences.Key<String>,
    private val value: Enum<*>
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // Persists the constant's name, so renaming the constant leaves earlier saved values
        // unreadable.
        preferences[key] = value.name
    }
}
