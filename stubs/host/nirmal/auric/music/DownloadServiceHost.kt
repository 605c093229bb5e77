// Stand-in for the device's started services: Robolectric only records startService calls, so this
// hands each one for ExoDownloadService to a service it creates, as the system would.
package nirmal.auric.music

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.test.core.app.ApplicationProvider
import nirmal.auric.music.playback.ExoDownloadService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Runs ExoDownloadService for the downloads that the program starts, while the main looper runs. */
class DownloadServiceHost : ExternalResource() {
    private val handler = Handler(Looper.getMainLooper())
    private var controller: ServiceController<ExoDownloadService>? = null
    private var startId = 0

    /** The service, once a download has started it. */
    val service: ExoDownloadService?
        get() = controller?.get()

    private val deliver =
        object : Runnable {
            override fun run() {
                val application = ApplicationProvider.getApplicationContext<Application>()
                while (true) {
                    val intent = shadowOf(application).nextStartedService ?: break
                    // Intents for any other service are taken off Robolectric's queue and dropped
                    // here, whereas the system would start those services too.
                    if (intent.component?.className != ExoDownloadService::class.java.name) continue
                    val service = controller ?: Robolectric.buildService(ExoDownloadService::class.java).create().also { controller = it }
                    service.withIntent(intent).startCommand(0, ++startId)
                }
                // A start waits for the next 20 ms poll of the main looper, and every start passes
                // flags 0 with its own start id.
                handler.postDelayed(this, 20)
            }
        }

    /** Gives the device a network that reaches the internet, which downloads wait for; before MusicServiceHost. */
    override fun before() {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        handler.post(deliver)
    }

    override fun after() {
        handler.removeCallbacks(deliver)
        controller?.destroy()
        // The process ends with the test: media3 keeps each service class's download manager in a
        // static map, which would hand the next test this test's manager.
        DownloadService.clearDownloadManagerHelpers()
    }
}
