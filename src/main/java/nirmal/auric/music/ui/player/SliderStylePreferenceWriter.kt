/*
 * When invoked, writes one fixed SliderStyle to the app's preferences DataStore under the given
 * key. It is stored as its name string so that SliderStylePreferenceCollector can decode it with
 * valueOf.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.constants.SliderStyle
import nirmal.auric.music.utils.dataStore

class SliderStylePreferenceWriter(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: SliderStyle,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The write happens inside a DataStore transaction, and the call suspends until it
        // completes.
        context.dataStore.edit { settings ->
            settings[key] = value.name
        }
    }
}
