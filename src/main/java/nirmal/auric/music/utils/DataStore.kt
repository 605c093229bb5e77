package nirmal.auric.music.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The program's settings. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The stored value of [key], or [defaultValue] while none is stored. */
suspend fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>, defaultValue: T): T =
    data.first()[key] ?: defaultValue

/** The value of [key], kept up to date with the store; setting it stores the new value. */
@Composable
fun <T> rememberPreference(
    key: Preferences.Key<T>,
    defaultValue: T,
): MutableState<T> {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val stored = remember(key) { context.dataStore.data.map { it[key] ?: defaultValue } }.collectAsState(defaultValue)
    return remember(key) {
        object : MutableState<T> {
            override var value: T
                get() = stored.value
                set(value) {
                    coroutineScope.launch { context.dataStore.edit { it[key] = value } }
                }

            override fun component1() = value

            override fun component2(): (T) -> Unit = { value = it }
        }
    }
}
