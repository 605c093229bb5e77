/*
 * Saves a library-filter choice by passing a LibraryFilterPreferenceSetter, which holds the key
 * and constant, to the app DataStore's edit. It suspends until that edit finishes.
 */
package nirmal.auric.music.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import nirmal.auric.music.utils.dataStore

/**
 * It accepts any enum constant; the string key decides where the constant's name is stored.
 */
internal class LibraryFilterPreferenceSaver(
    private val context: Context,
    private val key: Preferences.Key<String>,
    private val value: Enum<*>
) {
    suspend fun save() {
        // edit suspends until the transaction commits, and a failed write throws here instead of
        // the change being lost silently.
        context.dataStore.edit(LibraryFilterPreferenceSetter(key, value))
    }
}
