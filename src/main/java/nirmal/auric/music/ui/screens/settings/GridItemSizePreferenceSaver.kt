/*
 * Writes a grid-size choice to the app's DataStore: save passes a GridItemSizePreferenceSetter
 * that holds the same key and constant to DataStore.edit.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

/**
 * It accepts any enum constant, not only GridItemSize; the key alone decides which setting
 * receives the name.
 */
internal class GridItemSizePreferenceSaver(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>
) {
    suspend fun save() {
        // edit runs the setter as one atomic read-modify-write and suspends until the change is
        // persisted.
        context.dataStore.edit(GridItemSizePreferenceSetter(key, value))
    }
}
