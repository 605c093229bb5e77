/*
 * Checks the paging of two queue types without a player: a YouTube queue opened on a song inside a
 * playlist, and a local album radio. Each test calls getInitialStatus first, then nextPage while
 * hasNextPage is true.
 */
package nirmal.auric.music.playback

import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.db.entities.AlbumEntity
import nirmal.auric.music.db.entities.AlbumWithSongs
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongEntity
import nirmal.auric.music.playback.queues.LocalAlbumRadio
import nirmal.auric.music.playback.queues.YouTubeQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueuesTest {
    @Test
    fun youTubeQueuePagesThroughThePlaylistFromTheRequestedSong() = runBlocking {
        val queue = YouTubeQueue(WatchEndpoint(videoId = "song0000004", playlistId = "playlist0000001"))
        val status = queue.getInitialStatus()
        assertEquals("Morning Drive", status.title)
        // The requested song need not come first; mediaItemIndex points at it within the first
        // page.
        assertEquals("song0000004", status.items[status.mediaItemIndex].mediaId)
        val ids = status.items.map { it.mediaId }.toMutableList()
        while (queue.hasNextPage()) ids += queue.nextPage().map { it.mediaId }
        // The full playlist in its own order, with the requested song second.
        assertEquals(listOf("song0000001", "song0000004", "song0000006", "song0000008", "song0000003", "song0000002"), ids)
    }

    @Test
    fun localAlbumRadioPlaysTheAlbumThenSimilarSongsNotInIt() = runBlocking {
        val songs = listOf("song0000001", "song0000002").map { Song(SongEntity(id = it, title = it), emptyList()) }
        val album = AlbumWithSongs(AlbumEntity(id = "album0000001", title = "Harbor Lights", songCount = 2, duration = 8), emptyList(), songs)
        // startIndex 1 picks the album's second song as the one to start on.
        val radio = LocalAlbumRadio(album, startIndex = 1)
        val status = radio.getInitialStatus()
        assertEquals(listOf("song0000001", "song0000002"), status.items.map { it.mediaId })
        assertEquals(1, status.mediaItemIndex)
        assertTrue(radio.hasNextPage())
        val next = radio.nextPage().map { it.mediaId }
        assertTrue(next.isNotEmpty())
        // A further page brings other songs and never repeats the album's own.
        assertFalse(next.any { it in setOf("song0000001", "song0000002") })
    }
}
