/*
 * Pages through the watch results for an endpoint. getInitialStatus fetches the first page and
 * each nextPage fetches the next, both through fetch, which replaces the endpoint and continuation
 * with the ones returned. Pages must be fetched in that order, one at a time, because each depends
 * on the state the last call left.
 */
package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.pages.NextResult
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

    /** The next page of the queue; the endpoint and continuation move on past it. */
    private suspend fun fetch(): NextResult {
        val nextResult = YouTube.next(endpoint, continuation).getOrThrow()
        endpoint = nextResult.endpoint
        continuation = nextResult.continuation
        return nextResult
    }

    override suspend fun getInitialStatus(): Queue.Status {
        val nextResult = fetch()
        // A page without a current index starts at its first item.
        return Queue.Status(
            title = nextResult.title,
            items = nextResult.items.map { it.toMediaItem() },
            mediaItemIndex = nextResult.currentIndex ?: 0,
        )
    }

    /**
     * False before the first fetch, since the continuation starts out null, and again after the
     * last page.
     */
    override fun hasNextPage(): Boolean = continuation != null

    override suspend fun nextPage(): List<MediaItem> = fetch().items.map { it.toMediaItem() }

    companion object {
        /** A radio: the song, then songs like it. */
        fun radio(song: MediaMetadata) =
            YouTubeQueue(
                endpoint = WatchEndpoint(videoId = song.id, playlistId = "RDAMVM${song.id}"),
                preloadItem = song,
            )
    }
}
