/*
 * Starts a song from the full player's Watch video button and drives the video screen that opens.
 * watchVideo checks that the button pauses the audio player and starts VideoPlayerActivity, then
 * launches that intent in its own ActivityScenario, which each test closes with use. The tests
 * read the screen's ExoPlayer through onActivity, switch the video quality and check the error
 * screen of a song without video.
 */
package nirmal.auric.music.ui.player

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    /**
     * Outer rule of the chain, in place before the main activity launches.
     */
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /** Plays [songId] from the full player's video button, on the screen that opens. */
    private fun watchVideo(songId: String, title: String): ActivityScenario<VideoPlayerActivity> {
        awaitUntil { compose.activity.playerConnection != null }
        val connection = compose.activity.playerConnection!!
        val song = runBlocking { YouTube.next(WatchEndpoint(videoId = songId)).getOrThrow().items.first() }
        connection.playQueue(YouTubeQueue.radio(song.toMediaMetadata()))
        awaitUntil { connection.isPlaying.value }
        compose.onNodeWithText(title).performClick()
        compose.onNodeWithContentDescription("Watch video").performClick()
        // The video button must pause the audio player, so playWhenReady is false right after the
        // tap.
        assertTrue(!connection.player.playWhenReady)
        // The started intent is only recorded, so it is launched by hand below in its own
        // scenario.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)
        return ActivityScenario.launch(intent)
    }

    /**
     * Waits until some node shows the text, in any window the rule sees.
     */
    private fun awaitText(text: String) = awaitUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Playback must start at 720p, the picker must offer other qualities, and choosing 360p must
     * load that stream at the same position or later.
     */
    @Test
    fun theVideoStartsIn720pAndAnotherQualityGoesOnFromTheSamePosition() {
        watchVideo("song0000002", "Salt on the Window").use { scenario ->
            awaitText("720p")
            lateinit var player: ExoPlayer
            // The player lives in the activity, so it is read on the activity's thread through
            // onActivity.
            scenario.onActivity { player = it.exoPlayer!! }
            assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("song0000002_720.mp4"))
            // Letting more than 500 ms play, then pausing, fixes a non-zero position to compare
            // after the switch.
            awaitUntil { player.currentPosition > 500 }
            player.pause()
            val position = player.currentPosition

            compose.onNodeWithText("720p").performClick()
            compose.onNodeWithText("1080p").assertExists()
            compose.onNodeWithText("360p").performClick()
            awaitUntil { player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("song0000002_360.mp4") }
            // Greater or equal because the new stream resumes from the saved position and may
            // already have advanced.
            assertTrue(player.currentPosition >= position)
        }
    }

    /**
     * A song without a video stream must show the error, and Go Back must finish the video
     * activity.
     */
    @Test
    fun aSongWithoutVideoShowsTheErrorAndGoBackClosesIt() {
        watchVideo("song0000005", "Static Hearts").use { scenario ->
            awaitText("No video stream found")
            lateinit var activity: VideoPlayerActivity
            scenario.onActivity { activity = it }
            compose.onNodeWithText("Go Back").performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
