/*
 * Plays a stored album's songs, then extends them page by page with a radio seeded from the
 * album's last song. The first nextPage builds the watch endpoint from that song, and each call
 * stores the returned endpoint and continuation for the next one, so calls must come one after
 * another. Songs already on the album are dropped from every page.
 */
package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import nirmal.auric.music.db.entities.AlbumWithSongs
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata

/**
 * A stored album from [startIndex] on, then a radio of songs like its last one.
 */
class LocalAlbumRadio(
    private val albumWithSongs: AlbumWithSongs,
    private val startIndex: Int = 0,
) : Queue {
    override val preloadItem = null

    private var endpoint: WatchEndpoint? = null
    private var continuation: String? = null
    private var firstTimeLoaded = false

    override suspend fun getInitialStatus() =
        Queue.Status(
            title = albumWithSongs.album.title,
            items = albumWithSongs.songs.map { it.toMediaMetadata().toMediaItem() },
            mediaItemIndex = startIndex,
        )

    /**
     * True before the first radio page, then for as long as a continuation comes back.
     */
    override fun hasNextPage(): Boolean = !firstTimeLoaded || continuation != null

    override suspend fun nextPage(): List<MediaItem> {
        val albumSongIds = albumWithSongs.songs.map { it.id }.toSet()
        val nextResult =
            if (!firstTimeLoaded) {
                firstTimeLoaded = true
                val lastSong = albumWithSongs.songs.last()
                YouTube.next(WatchEndpoint(videoId = lastSong.id, playlistId = "RDAMVM${lastSong.id}")).getOrThrow()
            } else {
                YouTube.next(endpoint!!, continuation).getOrThrow()
            }
        endpoint = nextResult.endpoint
        continuation = nextResult.continuation
        // Of a 20-item page holding two album songs, 18 items are returned.
        return nextResult.items.filter { it.id !in albumSongIds }.map { it.toMediaItem() }
    }
}
