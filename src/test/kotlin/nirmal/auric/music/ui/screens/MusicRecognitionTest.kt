/*
 * Robolectric UI tests of song recognition: audio is fed through FileMicrophone to the recognition
 * server, and the tests check the match screen, its Play and Share buttons, and that playback
 * pauses while listening. The before step starts the server, grants the record-audio permission
 * and waits for the player connection. Only then does it open Search and then Recognize music,
 * since each test starts on that screen.
 */
package nirmal.auric.music.ui.screens

import android.Manifest
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.echo.innertube.models.WatchEndpoint
import nirmal.auric.music.FileMicrophone
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.RecognitionServer
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.playback.queues.YouTubeQueue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicRecognitionTest {
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    @Before
    fun openRecognition() {
        RecognitionServer.ensureStarted()
        // The permission is granted through the shadow application before the screen that listens
        // is opened.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        awaitUntil { compose.activity.playerConnection != null }
        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNodeWithContentDescription("Recognize music").performClick()
    }

    /**
     * Polls up to 20 seconds for at least one node showing the text.
     */
    private fun awaitText(text: String) =
        awaitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aCatalogSongOfTwoArtistsIsRecognizedPlayedAndShared() {
        FileMicrophone.hear("/innertube/audio/song0000003.wav")
        compose.onNodeWithText("Tap to listen").performClick()
        awaitText("Lamplighter")
        // Both artists show as one text, joined by a comma.
        compose.onNodeWithText("Tidewater Lanterns, Mira Holloway").assertExists()

        compose.onNodeWithText("Play").performClick()
        awaitUntil { compose.activity.playerConnection!!.mediaMetadata.value?.id == "song0000003" }
        compose.onNodeWithText("Share").performClick()
        awaitUntil { shadowOf(compose.activity).peekNextStartedActivity() != null }
        // The started activity's intent wraps the share intent in EXTRA_INTENT, as a chooser does,
        // and the share intent's EXTRA_TEXT is the song's watch link.
        val shared = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://music.youtube.com/watch?v=song0000003", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun silenceIsNotFoundAndThePlayerResumes() {
        val player = compose.activity.playerConnection!!.player
        compose.activity.playerConnection!!.playQueue(YouTubeQueue(WatchEndpoint(videoId = "song0000002")))
        awaitUntil { player.playWhenReady }
        // Null gives the silent input that this test's name describes.
        FileMicrophone.hear(null)
        compose.onNodeWithText("Tap to listen").performClick()
        awaitText("Listening…")
        // Playback is paused while listening, and it resumes once no match is found.
        assertEquals(false, player.playWhenReady)
        awaitText("No match found")
        assertEquals(true, player.playWhenReady)
    }
}
