/*
 * Moves playback between the local player and a media route. connectToRoute selects the route,
 * resolves the stream URL off the main thread and sends a remote play request. disconnect asks the
 * route for its position. end is the one teardown path: it unselects the route, resets both flags
 * and resumes local playback only if casting had started. initialize must run first, or connecting
 * does nothing.
 */
package nirmal.auric.music.playback

import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemMetadata
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.utils.reportException

/**
 * Casts [service]'s current song to a media route (a Cast device) and brings playback back to
 * the device where the cast left off when it ends. Runs on the main thread.
 */
class CastConnectionHandler(
    private val service: MusicService,
    private val scope: CoroutineScope,
) {
    /**
     * isConnecting is true from route selection until the route answers or resolving fails.
     * isCasting turns on only after the route accepts the play request.
     */
    val isCasting = MutableStateFlow(false)
    val isConnecting = MutableStateFlow(false)

    private var router: MediaRouter? = null
    private var castRoute: MediaRouter.RouteInfo? = null

    fun initialize() {
        if (router == null) router = MediaRouter.getInstance(service)
    }

    /** Selects [route] and sends it the current song from where it plays; playback here pauses. */
    fun connectToRoute(route: MediaRouter.RouteInfo) {
        val router = router ?: return
        val metadata = service.currentMediaMetadata.value ?: return
        isConnecting.value = true
        router.selectRoute(route)
        // Kept so that disconnect knows which route to ask for the position.
        castRoute = route
        scope.launch {
            val url =
                try {
                    // resolveStream blocks on a network request, hence the IO dispatcher.
                    withContext(Dispatchers.IO) { service.database.resolveStream(metadata.id).toString() }
                } catch (e: Exception) {
                    reportException(e)
                    // Casting never started, so end only unselects the route and resets the flags.
                    return@launch end(null)
                }
            // The local position in milliseconds goes with the request, so the device starts where
            // the phone was.
            val play =
                remoteIntent(MediaControlIntent.ACTION_PLAY)
                    .setDataAndType(url.toUri(), "audio/*")
                    .putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, service.player.currentPosition)
                    .putExtra(
                        MediaControlIntent.EXTRA_ITEM_METADATA,
                        bundleOf(
                            MediaItemMetadata.KEY_TITLE to metadata.title,
                            MediaItemMetadata.KEY_ARTIST to metadata.artists.joinToString { it.name },
                        ),
                    )
            route.sendControlRequest(play, Callback { data ->
                isConnecting.value = false
                if (data == null) return@Callback end(null)
                isCasting.value = true
                // Paused only after the route accepts, so a refused cast leaves local playback
                // running.
                service.player.pause()
            })
        }
    }

    /** Ends the cast; the song goes on here from the position the device reports. */
    fun disconnect() {
        val route = castRoute ?: return
        route.sendControlRequest(remoteIntent(MediaControlIntent.ACTION_GET_STATUS), Callback { data ->
            end(data?.getBundle(MediaControlIntent.EXTRA_ITEM_STATUS)?.let { MediaItemStatus.fromBundle(it)?.contentPosition })
        })
    }

    private fun end(position: Long?) {
        // Read before the reset below, so that a cast that never started does not make the local
        // player play.
        val wasCasting = isCasting.value
        router?.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        castRoute = null
        isCasting.value = false
        isConnecting.value = false
        if (!wasCasting) return
        // Without a position, as when the status request fails, play resumes where the local
        // player paused.
        position?.let(service.player::seekTo)
        service.player.play()
    }

    private fun remoteIntent(action: String) = Intent(action).addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)

    /** Hands the route's answer to [onAnswer], null when the route failed. */
    private class Callback(private val onAnswer: (Bundle?) -> Unit) : MediaRouter.ControlRequestCallback() {
        // A successful answer without data becomes an empty Bundle, so null means only an error.
        override fun onResult(data: Bundle?) = onAnswer(data ?: Bundle())

        override fun onError(error: String?, data: Bundle?) = onAnswer(null)
    }
}
