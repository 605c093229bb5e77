/*
 * Checks two ways out of the music service: handing the playing song to a discovered DLNA
 * renderer, and browsing and playing the library through a Media3 MediaBrowser bound to the
 * running service. Both tests use the service that the MusicServiceHost rule provides. They poll
 * with awaitUntil instead of blocking on futures, so the main looper keeps running.
 */
package nirmal.auric.music.playback

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.RendererServer
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaBrowsingAndDlnaTest {
    @get:Rule
    val host = MusicServiceHost()

    /**
     * Polling isDone lets the looper keep running while the future completes; get then returns at
     * once, or throws if the future failed.
     */
    private fun <T> ListenableFuture<T>.await(): T {
        awaitUntil { isDone }
        return get()
    }

    @Test
    fun dlnaSendsTheCurrentSongToTheRenderer() {
        RendererServer.ensureStarted()
        val service = host.service
        service.playQueue(YouTubeQueue(WatchEndpoint(videoId = "song0000004")))
        // Both conditions are awaited so that a current song exists to hand to the renderer.
        awaitUntil { service.player.playWhenReady && service.currentMediaMetadata.value != null }

        // single throws unless exactly one discovered renderer has the server's name.
        val renderer = runBlocking { service.dlnaManager.discover() }.single { it.name == RendererServer.NAME }
        runBlocking { service.playOnRenderer(renderer) }
        assertEquals("Paper Comets", RendererServer.title)
        assertTrue(RendererServer.uri!!.endsWith("/innertube/audio/song0000004.wav") && RendererServer.playing)
        // After the handoff the local player stays paused, so the song does not play in two
        // places.
        assertEquals(false, service.player.playWhenReady)
    }

    @Test
    fun aMediaBrowserListsTheLibraryAndPlaysAChosenSong() {
        val service = host.service
        // The inserts run on Dispatchers.IO, off the main thread, and runBlocking waits for all of
        // them before binding.
        runBlocking(Dispatchers.IO) {
            listOf("song0000001", "song0000005").forEach {
                service.database.insert(YouTube.next(WatchEndpoint(videoId = it)).getOrThrow().items.first().toMediaMetadata())
            }
            service.database.insert(PlaylistEntity(id = "LP1", name = "Road trip"))
            service.database.addToPlaylist("LP1", listOf("song0000001", "song0000005"))
        }

        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = ComponentName(app, MusicService::class.java)
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, MusicService::class.java.name)
        // Robolectric does not bind services on its own; this makes a bind with this intent return
        // the running service's binder, so the browser talks to host.service and not to a new
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        val browser = MediaBrowser.Builder(app, SessionToken(app, component)).buildAsync().await()

        // The root's children are the five sections in this order; the playlists section is then
        // opened by its media id.
        val root = browser.getLibraryRoot(null).await().value!!
        val sections = browser.getChildren(root.mediaId, 0, 10, null).await().value!!
        assertEquals(listOf("Liked", "Downloaded", "Playlists", "Albums", "Artists"), sections.map { it.mediaMetadata.title.toString() })
        val playlist = browser.getChildren("playlists", 0, 10, null).await().value!!.single()
        val songs = browser.getChildren(playlist.mediaId, 0, 10, null).await().value!!
        assertEquals(listOf("Northbound Ferry", "Static Hearts"), songs.map { it.mediaMetadata.title.toString() })

        browser.setMediaItem(songs[1])
        browser.prepare()
        browser.play()
        awaitUntil { service.player.currentMediaItem?.mediaId == "song0000005" && service.player.isPlaying }
        // Choosing one song plays it within its playlist, so the queue holds both of the
        // playlist's songs.
        assertEquals(2, service.player.mediaItemCount)
        // Released so the browser's connection does not outlive the test.
        browser.release()
    }
}
