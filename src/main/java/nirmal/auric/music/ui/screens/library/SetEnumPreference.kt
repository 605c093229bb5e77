/*
 * Writes an enum's constant name under a string key on MutablePreferences, the same form
 * saveEnumPreference stores.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setEnumPreference(
    key: Preferences.Key<String>,
    value: Enum<*>
) {
    this[key] = value.name
}
