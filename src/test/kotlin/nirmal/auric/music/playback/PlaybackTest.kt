/*
 * Plays catalog songs through the activity's player connection and checks queueing, seeking,
 * liking, the database records of a play, radio paging, failing items and segment skipping. The
 * music service rule wraps the compose rule, and each test first waits for the connection through
 * connection(). State that depends on the network or on other threads is polled with awaitUntil.
 * Database values are read through a fresh connection on each poll.
 */
package nirmal.auric.music.playback

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.media3.common.Player
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.SegmentServer
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.sponsorBlockEnabledKey
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.longOf
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private fun connection(): PlayerConnection {
        // The connection is null until the activity is connected to the service, so every test
        // waits here first.
        awaitUntil { compose.activity.playerConnection != null }
        return compose.activity.playerConnection!!
    }

    private fun catalogSong(id: String): MediaMetadata =
        runBlocking { YouTube.next(WatchEndpoint(videoId = id)).getOrThrow().items.first() }.toMediaMetadata()

    @Test
    fun playsAQueueSeeksLikesAndRecordsThePlay() {
        val connection = connection()
        val song = catalogSong("song0000002")
        connection.playQueue(YouTubeQueue.radio(song))
        // A position past 300 ms shows that audio is actually advancing, not only that play was
        // requested.
        awaitUntil { connection.isPlaying.value && connection.player.currentPosition > 300 }
        assertEquals("Salt on the Window", connection.mediaMetadata.value?.title)

        // The radio adds songs after the first one, so the append below is checked against a
        // settled count.
        awaitUntil { connection.player.mediaItemCount > 1 }
        val count = connection.player.mediaItemCount
        connection.addToQueue(listOf(catalogSong("song0000008").toMediaItem()))
        // The added song goes to the end, at index count.
        assertEquals(count + 1, connection.player.mediaItemCount)
        assertEquals("song0000008", connection.player.getMediaItemAt(count).mediaId)

        val position = connection.player.currentPosition
        // With a delta of 1000, the seek must move at least one second ahead.
        connection.seekForward(extra = true, delta = 1000f)
        assertTrue(connection.player.currentPosition >= position + 1000)
        connection.seekBack(extra = false)
        // A plain seek back from this early position returns to the start of the song, position 0.
        assertEquals(0L, connection.player.currentPosition)

        connection.toggleLike()
        awaitUntil { withDatabase { it.longOf("SELECT liked FROM song WHERE id = 'song0000002'") } == 1L }

        // The play is recorded when the queue moves on to the next song.
        awaitUntil { connection.player.currentMediaItemIndex > 0 }
        // The month's play count is the last of the play's three writes.
        awaitUntil { withDatabase { it.longOf("SELECT count FROM playCount WHERE song = 'song0000002'") } == 1L }
        withDatabase { db ->
            assertEquals(1L, db.longOf("SELECT COUNT(*) FROM event WHERE songId = 'song0000002'"))
            // The play's recorded time equals the song's total because this is its only play; over
            // 3000 ms means most of the song was counted.
            assertEquals(db.longOf("SELECT playTime FROM event WHERE songId = 'song0000002'"), db.longOf("SELECT totalPlayTime FROM song WHERE id = 'song0000002'"))
            assertTrue(db.longOf("SELECT totalPlayTime FROM song WHERE id = 'song0000002'")!! > 3000)
        }
    }

    @Test
    fun aQueueThatFailsToLoadLeavesThePlayingQueuePaging() {
        val connection = connection()
        connection.playQueue(YouTubeQueue.radio(catalogSong("song0000002")))
        // The radio's first page holds four songs.
        awaitUntil { connection.player.mediaItemCount == 4 }
        // An unknown id: the failure is logged under the Auric tag with the id in the exception's
        // message, and the radio stays the playing queue.
        connection.playQueue(YouTubeQueue(WatchEndpoint(videoId = "song9999999")))
        awaitUntil { ShadowLog.getLogsForTag("Auric").any { "song9999999" in it.throwable?.message.orEmpty() } }
        // Reaching the end of the radio's first page loads its second one.
        connection.player.seekTo(3, 0)
        awaitUntil { connection.player.mediaItemCount == 8 }
        // Index 4 is the first song of the second page.
        assertEquals("song0000005", connection.player.getMediaItemAt(4).mediaId)
    }

    @Test
    fun aPreloadItemWithoutAStreamDoesNotCountAsPlaying() {
        val connection = connection()
        // A preload item puts the song in the queue before any stream is looked up; this id has no
        // stream, so the player errors.
        val song = MediaMetadata(id = "song9999999", title = "Missing", artists = emptyList(), duration = 4)
        connection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song))
        awaitUntil { connection.player.playerError != null }
        // isPlaying must drop to false after the error instead of staying true from the preload.
        awaitUntil { !connection.isPlaying.value }
    }

    @Test
    fun skipsTheServedSegmentOnlyWhileSegmentSkippingIsOn() {
        SegmentServer.ensureStarted()
        val connection = connection()
        val song = catalogSong("song0000001")
        val seeks = mutableListOf<Pair<Long, Long>>()
        // Records only seeks, as pairs of the position before and after, so a skip by the player
        // shows up and ordinary playback does not.
        connection.player.addListener(
            object : Player.Listener {
                override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += oldPosition.positionMs to newPosition.positionMs
                }
            },
        )
        // The stand-in lists one segment for this song: from 1.0 s to 2.5 s.
        connection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song))
        awaitUntil { connection.player.currentPosition > 2700 }
        assertEquals(1, seeks.size)
        assertTrue(seeks[0].first in 1000L until 2500L)
        // The one skip starts inside the segment and lands at its end, 2500 ms.
        assertEquals(2500L, seeks[0].second)

        // Segment skipping is turned off; the listener added above stays attached for the second
        // play.
        runBlocking { compose.activity.dataStore.edit { it[sponsorBlockEnabledKey] = false } }
        seeks.clear()
        connection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song))
        val positions = mutableListOf<Long>()
        // Each poll saves the current position, so the list shows where playback passed.
        awaitUntil { connection.player.currentPosition.also { positions += it } > 2700 }
        assertTrue(seeks.isEmpty())
        // A sampled position between 1500 and 2000 ms shows playback ran through the segment
        // instead of skipping it.
        assertTrue(positions.any { it in 1500L..2000L })
    }
}
