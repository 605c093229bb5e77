/*
 * Walks through casting from the app's screens. The route picker starts a cast of the playing
 * song, disconnecting brings playback back to the phone, and turning the cast setting off removes
 * the button and stops route discovery. Nodes are found by text and content description. Casting
 * state and the cast media are read from the service's cast handler and from CastDeviceProvider.
 */
package nirmal.auric.music.ui.component

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.mediarouter.media.MediaRouter
import com.echo.innertube.models.WatchEndpoint
import com.google.android.gms.cast.framework.CastDeviceProvider
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.enableGoogleCastKey
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.utils.dataStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastTest {
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePickerCastsTheSongDisconnectBringsItBackAndTheSettingHidesTheButton() {
        awaitUntil { compose.activity.playerConnection != null }
        val connection = compose.activity.playerConnection!!
        compose.onNodeWithText("Library").performClick()
        connection.playQueue(YouTubeQueue(WatchEndpoint(videoId = "song0000004")))
        // Waits until the song both plays and shows its title, so the click below has a node to
        // hit.
        awaitUntil { connection.isPlaying.value && shows("Paper Comets") }
        compose.onNodeWithText("Paper Comets").performClick()

        compose.onNodeWithContentDescription("Cast").performClick()
        awaitUntil { shows("Living Room TV") }
        compose.onNodeWithText("Living Room TV").performClick()
        // Casting starts once the device is picked; the provider's media must carry the song, and
        // the phone's player is paused.
        awaitUntil { connection.service.castConnectionHandler.isCasting.value }
        assertEquals("Paper Comets", CastDeviceProvider.media?.title)
        assertEquals(false, connection.player.playWhenReady)

        compose.onNodeWithContentDescription("Stop casting").performClick()
        // Stop casting offers a choice, and Disconnect ends the session.
        compose.onNodeWithText("Disconnect").performClick()
        // Playback returns to the phone, so playWhenReady is true again, and the provider holds no
        // media.
        awaitUntil { !connection.service.castConnectionHandler.isCasting.value && connection.player.playWhenReady }
        assertEquals(null, CastDeviceProvider.media)

        runBlocking { compose.activity.dataStore.edit { it[enableGoogleCastKey] = false } }
        awaitUntil { compose.onAllNodesWithContentDescription("Cast").fetchSemanticsNodes().isEmpty() }
        // The button's route callback is gone with the setting, so the device is asked to discover no more.
        val device = MediaRouter.getInstance(compose.activity).providers.map { it.providerInstance }.filterIsInstance<CastDeviceProvider>().single()
        awaitUntil { device.discoveryRequest == null }
    }
}
