package nirmal.auric.music.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

/** The program's settings. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The stored value of [key], or [defaultValue] while none is stored. */
suspend fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>, defaultValue: T): T =
    data.first()[key] ?: defaultValue
