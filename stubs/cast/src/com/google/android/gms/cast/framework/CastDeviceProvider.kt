// Stand-in for a Cast device on the network (a TV with Chromecast): one media route that accepts
// the media it is sent, plays it on a clock and reports its state.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemMetadata
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent

class CastDeviceProvider(context: Context) : MediaRouteProvider(context) {
    /** What the device plays: the media's address and title, null when it plays nothing. */
    data class Media(val uri: String, val title: String?)

    init {
        val filter = IntentFilter().apply {
            addCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            addAction(MediaControlIntent.ACTION_PLAY)
            addAction(MediaControlIntent.ACTION_GET_STATUS)
        }
        descriptor = MediaRouteProviderDescriptor.Builder()
            .addRoute(
                MediaRouteDescriptor.Builder(ROUTE_ID, NAME)
                    .setDescription("Chromecast")
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setEnabled(true)
                    .build(),
            ).build()
    }

    override fun onCreateRouteController(routeId: String): RouteController =
        object : RouteController() {
            override fun onUnselect(reason: Int) {
                media = null
            }

            override fun onControlRequest(intent: Intent, callback: MediaRouter.ControlRequestCallback?): Boolean {
                // Only play and status requests are handled: pause, seek, stop and any other
                // action return false, and the status stays PLAYING with a rising position while
                // media is set, whereas a real Cast device can pause, seek and stop.
                when (intent.action) {
                    MediaControlIntent.ACTION_PLAY -> {
                        media = Media(intent.dataString.orEmpty(), intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_METADATA)?.getString(MediaItemMetadata.KEY_TITLE))
                        startPosition = intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0)
                        startedAt = SystemClock.elapsedRealtime()
                    }
                    MediaControlIntent.ACTION_GET_STATUS -> Unit
                    else -> return false
                }
                val status = MediaItemStatus.Builder(if (media == null) MediaItemStatus.PLAYBACK_STATE_INVALIDATED else MediaItemStatus.PLAYBACK_STATE_PLAYING)
                    .setContentPosition(startPosition + SystemClock.elapsedRealtime() - startedAt)
                    .build()
                callback?.onResult(android.os.Bundle().apply { putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, status.asBundle()) })
                return true
            }
        }

    companion object {
        const val ROUTE_ID = "living-room-tv"
        const val NAME = "Living Room TV"

        /** What the device plays now. */
        @Volatile
        var media: Media? = null
            private set
        private var startPosition = 0L
        private var startedAt = 0L
    }
}
