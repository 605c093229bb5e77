/*
 * Writes an enum constant's name under one string key, serving as the suspend edit block for a
 * preferences DataStore edit.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class SliderStyleEditBlock(
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
