/*
 * Suspend action that saves an enum choice to the app DataStore through
 * BackgroundStylePreferenceWriter.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.utils.dataStore

internal class BackgroundStyleSaver(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // DataStore edit applies the writer as one atomic change and suspends until the stored
        // name is persisted.
        context.dataStore.edit(BackgroundStylePreferenceWriter(key, value))
    }
}
