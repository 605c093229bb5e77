// Stand-in for the device's service binding: Robolectric creates MusicService and hands its binder
// to every bindService call, as the system would.
package nirmal.auric.music

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import nirmal.auric.music.playback.MusicService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Hosts MusicService for the rules that start MainActivity after it. */
class MusicServiceHost : ExternalResource() {
    private lateinit var controller: ServiceController<MusicService>

    val service: MusicService
        get() = controller.get()

    override fun before() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric resets the system's media router after each test, while the program's router
        // (androidx, one a process) keeps using it: the system starts it again, as a device has it.
        application.getSystemService(Context.MEDIA_ROUTER_SERVICE)
        controller = Robolectric.buildService(MusicService::class.java).create()
        // The service is created in before() with no bind, and every bind gets the binder of this
        // one onBind call; the system creates a bound service only when a bind asks for it.
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, MusicService::class.java),
            service.onBind(Intent(application, MusicService::class.java)),
        )
    }

    override fun after() {
        controller.destroy()
    }
}
