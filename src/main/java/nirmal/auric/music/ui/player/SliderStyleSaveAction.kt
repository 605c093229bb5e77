/*
 * Saves one enum value to the app's preferences DataStore by passing SliderStyleEditBlock to edit,
 * so save suspends until that write completes.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

internal class SliderStyleSaveAction(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) {
    suspend fun save() {
        context.dataStore.edit(
            SliderStyleEditBlock(key = key, value = value),
        )
    }
}
