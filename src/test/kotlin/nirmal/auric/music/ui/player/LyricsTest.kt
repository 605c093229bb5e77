/*
 * Opens the full player's lyrics for a radio queue and checks their display, seeking and storage.
 * LrcLibServer answers the lyrics requests and counts them in requests. awaitText advances the
 * compose main clock on every poll, so the view's timers fire while the test waits. Each test
 * starts the server itself, and the @After stops it so that no test finds one left running.
 */
package nirmal.auric.music.ui.player

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.LrcLibServer
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.withDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On a phone's screen, where the four lines of the song show at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class LyricsTest {
    /**
     * Started by the outer rule, so it is in place before the activity launches.
     */
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * Stops the server after every test, including one that already stopped it.
     */
    @After
    fun stopProvider() = LrcLibServer.stop()

    /** Plays the radio of [songId], paused, and opens the full player's lyrics. */
    private fun openLyrics(songId: String, title: String): PlayerConnection {
        awaitUntil { compose.activity.playerConnection != null }
        val connection = compose.activity.playerConnection!!
        val song = runBlocking { YouTube.next(WatchEndpoint(videoId = songId)).getOrThrow().items.first() }
        connection.playQueue(YouTubeQueue.radio(song.toMediaMetadata()))
        // Waits for playback to begin and then pauses, so the position stays where the test seeks
        // it.
        awaitUntil { connection.isPlaying.value }
        connection.player.pause()
        // Tapping the title opens the full player, where the lyrics button is found.
        compose.onNodeWithText(title).performClick()
        compose.onNodeWithContentDescription("Lyrics").performClick()
        return connection
    }

    /** Lets the view's timers run until [text] shows. */
    private fun awaitText(text: String, selected: Boolean = false) = awaitUntil {
        // Each poll moves the main clock 100 ms forward, so the view's timed updates run while
        // waiting.
        compose.mainClock.advanceTimeBy(100)
        // When selected is true, the text must sit inside a selected node, which is how the line
        // of the current position is marked.
        val matcher = if (selected) isSelected() and hasAnyDescendant(hasText(text)) else hasText(text)
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * A seek to 1.5 s must mark the line for that time, a tap on a line must seek to its time, 3 s
     * here, and the fetched lyrics must be stored in the lyrics table, beginning with the first
     * timed line.
     */
    @Test
    fun syncedLyricsMarkTheLineOfThePositionSeekOnATapAndShowAgainFromTheStore() {
        LrcLibServer.ensureStarted()
        val connection = openLyrics("song0000002", "Salt on the Window")
        connection.player.seekTo(1500)
        awaitText("Gulls over the pier", selected = true)

        compose.onNodeWithText("And I'm still here").performClick()
        awaitUntil { connection.player.currentPosition == 3000L }
        awaitText("And I'm still here", selected = true)
        assertEquals(1L, withDatabase { it.longOf("SELECT COUNT(*) FROM lyrics WHERE id = 'song0000002' AND lyrics LIKE '[00:00.00] Salt%'") })

        // With the server stopped, the lyrics can come only from the database; closing and
        // reopening the view must still show them.
        LrcLibServer.stop()
        compose.onNodeWithContentDescription("Lyrics").performClick()
        compose.onNodeWithContentDescription("Lyrics").performClick()
        awaitText("The ferry is leaving")
    }

    /**
     * With no active network the view must say it is offline and send no request; once the network
     * returns, the song without lyrics must get exactly one request and a not-found message.
     */
    @Test
    fun offlineNoRequestIsMadeAndBackOnlineASongWithoutLyricsSaysSo() {
        LrcLibServer.ensureStarted()
        val manager = compose.activity.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        // Keeps the original network info so it can be restored, then clears it so the app sees no
        // active network.
        connectivity.setActiveNetworkInfo(null)
        openLyrics("song0000005", "Static Hearts")
        awaitText("You are offline: lyrics cannot be loaded")
        assertEquals(0, LrcLibServer.requests.get())

        connectivity.setActiveNetworkInfo(network)
        // Restoring the info alone notifies nobody, so every registered callback is told the
        // network is available.
        connectivity.networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        awaitText("Lyrics not found")
        assertEquals(1, LrcLibServer.requests.get())
    }
}
