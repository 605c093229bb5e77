/*
 * Edit action that stores an enum's constant name under key, the string that ButtonsStyleCollector
 * later parses back with valueOf.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class ButtonsStylePreferenceWriter(
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
