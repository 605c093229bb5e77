package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.MediaMetadata

/**
 * The watch queue that the service builds for [endpoint], page by page.
 */
class YouTubeQueue(
    private var endpoint: WatchEndpoint,
    override val preloadItem: MediaMetadata? = null,
) : Queue {
    private var continuation: String? = null

    override suspend fun getInitialStatus(): Queue.Status {
        val nextResult = YouTube.next(endpoint, continuation).getOrThrow()
        endpoint = nextResult.endpoint
        continuation = nextResult.continuation
        return Queue.Status(
            title = nextResult.title,
            items = nextResult.items.map { it.toMediaItem() },
            mediaItemIndex = nextResult.currentIndex ?: 0,
        )
    }

    override fun hasNextPage(): Boolean = continuation != null

    override suspend fun nextPage(): List<MediaItem> {
        val nextResult = YouTube.next(endpoint, continuation).getOrThrow()
        endpoint = nextResult.endpoint
        continuation = nextResult.continuation
        return nextResult.items.map { it.toMediaItem() }
    }

    companion object {
        /** A radio: the song, then songs like it. */
        fun radio(song: MediaMetadata) =
            YouTubeQueue(
                endpoint = WatchEndpoint(videoId = song.id, playlistId = "RDAMVM${song.id}"),
                preloadItem = song,
            )
    }
}
