package nirmal.auric.music

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

@HiltAndroidApp
class App : Hilt_App() {
    /** Work started here runs for as long as the process does. */
    @Inject
    lateinit var applicationScope: CoroutineScope
}
