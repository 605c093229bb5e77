/*
 * When invoked, stores one fixed PlayerBackgroundStyle under the given key in the app's
 * preferences DataStore. It is saved as the constant's name string, which the matching collector
 * turns back into the style with valueOf.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.utils.dataStore

class PlayerBackgroundStylePreferenceWriter(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: PlayerBackgroundStyle,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // edit applies the change as one transaction and suspends until it has been written.
        context.dataStore.edit { settings ->
            settings[key] = value.name
        }
    }
}
