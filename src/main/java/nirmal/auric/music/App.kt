/*
 * Starts the application and, once Hilt has injected a process-wide coroutine scope, keeps the
 * innertube client's static session fields in step with the preference store. A single collector
 * reads the cookie, visitor data and sync id, turns empty strings into null and writes all three
 * to the client on the first value and on every later change.
 */
package nirmal.auric.music

import com.echo.innertube.YouTube
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.dataSyncIdKey
import nirmal.auric.music.constants.innerTubeCookieKey
import nirmal.auric.music.constants.visitorDataKey
import nirmal.auric.music.utils.dataStore

@HiltAndroidApp
class App : Hilt_App() {
    /** Work started here runs for as long as the process does. */
    @Inject
    lateinit var applicationScope: CoroutineScope

    override fun onCreate() {
        super.onCreate()
        // The innertube client signs its account calls with the session in the settings, from the
        // start and after every change (an empty value is none).
        applicationScope.launch {
            // Each store emission becomes a three-element list, so distinctUntilChanged compares
            // the three values together; an edit to any unrelated preference yields an equal list
            // and never reaches the client.
            dataStore.data
                .map { listOf(it[innerTubeCookieKey], it[visitorDataKey], it[dataSyncIdKey]).map { value -> value?.ifEmpty { null } } }
                .distinctUntilChanged()
                .collect { (cookie, visitorData, dataSyncId) ->
                    YouTube.cookie = cookie
                    // All three fields are written on every change, even when only one of them
                    // differs.
                    YouTube.visitorData = visitorData
                    YouTube.dataSyncId = dataSyncId
                }
        }
    }
}
