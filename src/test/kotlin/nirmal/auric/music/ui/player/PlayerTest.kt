/*
 * Drives the mini player and the full player on a radio queue started from song0000002. playRadio
 * moves to Library first and waits for four queued songs and for playback. Tests then tap controls
 * by content description and check the player's state, liked rows in the database, the stored
 * player style or the rendered title colour. Several tests pause playback first, so that positions
 * and the shown title stay put while the UI is inspected.
 */
package nirmal.auric.music.ui.player

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.datastore.preferences.core.Preferences
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Outer rule of the chain, set up before the activity and torn down after it.
     */
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /** Plays the radio of "Salt on the Window" (four songs of four seconds) and waits for its page. */
    private fun playRadio(): PlayerConnection {
        awaitUntil { compose.activity.playerConnection != null }
        // Home lists the songs played: the player's texts are looked for away from it.
        compose.onNodeWithText("Library").performClick()
        val connection = compose.activity.playerConnection!!
        val song = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000002")).getOrThrow().items.first() }
        connection.playQueue(YouTubeQueue.radio(song.toMediaMetadata()))
        // Both conditions are needed: playback has begun and the radio has loaded all four songs
        // the tests index into.
        awaitUntil { connection.isPlaying.value && connection.player.mediaItemCount == 4 }
        return connection
    }

    /**
     * The current item's title, which changes after a skip.
     */
    private fun title(connection: PlayerConnection) = connection.player.currentMediaItem!!.mediaMetadata.title.toString()

    private fun expand() {
        compose.onNodeWithText("Salt on the Window").performClick()
        // The Collapse button is shown only once the full player is open, so this proves the tap
        // expanded it.
        compose.onNodeWithContentDescription("Collapse").assertIsDisplayed()
    }

    /** The colour of the full player's title: the largest of the texts naming the song. */
    private fun titleColor(): Color =
        compose.onAllNodesWithText("Salt on the Window").fetchSemanticsNodes().map { node ->
            mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style
        }.maxBy { it.fontSize.value }.color

    /**
     * The mini player's Pause and Play buttons must flip playWhenReady; Next must move to index 1,
     * and Previous in the full player must return to index 0.
     */
    @Test
    fun miniPlayerPausesAndResumesAndThePlayerSkips() {
        val connection = playRadio()
        compose.onNodeWithText("Salt on the Window").assertIsDisplayed()
        compose.onNodeWithContentDescription("Pause").performClick()
        assertFalse(connection.player.playWhenReady)
        compose.onNodeWithContentDescription("Play").performClick()
        assertTrue(connection.player.playWhenReady)

        compose.onNodeWithContentDescription("Next").performClick()
        awaitUntil { connection.player.currentMediaItemIndex == 1 }
        // After the skip the mini player shows the second song's title, so that text is what must
        // be tapped to expand.
        compose.onNodeWithText(title(connection)).performClick()
        compose.onNodeWithContentDescription("Previous").performClick()
        awaitUntil { connection.player.currentMediaItemIndex == 0 }
        compose.onNodeWithText("Salt on the Window").assertIsDisplayed()
    }

    /**
     * Like must set the song's liked column to 1; a single tap at 80% of the artwork's width, on
     * its right side, must move playback forward.
     */
    @Test
    fun likeIsStoredAndATapOnTheArtworksRightSideSeeksForward() {
        val connection = playRadio()
        expand()
        compose.onNodeWithContentDescription("Like").performClick()
        awaitUntil { withDatabase { it.longOf("SELECT liked FROM song WHERE id = 'song0000002'") } == 1L }

        connection.player.pause()
        val index = connection.player.currentMediaItemIndex
        val position = connection.player.currentPosition
        // The tap lands at 80% of the width and half the height of the node tagged Thumbnail.
        compose.onNodeWithTag("Thumbnail").performTouchInput { click(Offset(width * 0.8f, height * 0.5f)) }
        // A single tap counts once the double-tap timeout has passed.
        compose.mainClock.advanceTimeBy(500)
        // Either a skip to a later item or a position more than one second past the start counts
        // as moving forward.
        awaitUntil { connection.player.currentMediaItemIndex > index || connection.player.currentPosition > position + 1000 }
    }

    /**
     * Dragging a row's handle must reorder the queue, removing a row must be undoable, and the
     * selection menu must like every selected song.
     */
    @Test
    fun queueRowsMoveByTheirHandleAndRemovalCanBeUndone() {
        val connection = playRadio()
        connection.player.pause()
        expand()
        compose.onNodeWithContentDescription("Queue").performClick()
        val ids = List(4) { connection.player.getMediaItemAt(it).mediaId }

        compose.onAllNodesWithContentDescription("Move")[1].performTouchInput {
            down(center)
            // Seven moves of 10 px drag the second row's handle 70 px down, enough for it to swap
            // with the row below.
            repeat(7) { moveBy(Offset(0f, 10f)) }
            up()
        }
        awaitUntil {
            // Idling inside the poll lets the drag's recomposition and the queue move finish
            // before the order is read.
            compose.waitForIdle()
            connection.player.getMediaItemAt(2).mediaId == ids[1]
        }
        // After the swap, the former third item sits at index 1.
        assertEquals(ids[2], connection.player.getMediaItemAt(1).mediaId)

        // Removes the last row, index 3, and the queue must shrink to three at once.
        compose.onAllNodesWithContentDescription("Remove")[3].performClick()
        assertEquals(3, connection.player.mediaItemCount)
        compose.onNodeWithText("Undo").performClick()
        // Undo must put the removed item back at its old index, 3.
        awaitUntil { connection.player.mediaItemCount == 4 }
        assertEquals(ids[3], connection.player.getMediaItemAt(3).mediaId)

        // The selection's menu acts on every selected row.
        compose.onNodeWithContentDescription("Select").performClick()
        compose.onNodeWithContentDescription("Select all").performClick()
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Like all").performClick()
        // All four queued songs must end up liked.
        awaitUntil { withDatabase { it.longOf("SELECT COUNT(*) FROM song WHERE liked") } == 4L }
    }

    /**
     * The end-of-song timer must stop playback when the current song ends, without moving to the
     * next item, and then clear its trigger time.
     */
    @Test
    fun sleepTimerAtTheEndOfTheSongStopsPlaybackWhenItEnds() {
        val connection = playRadio()
        expand()
        compose.onNodeWithContentDescription("Sleep timer").performClick()
        compose.onNodeWithText("End of song").performClick()
        val index = connection.player.currentMediaItemIndex
        awaitUntil { !connection.player.playWhenReady }
        assertEquals(index, connection.player.currentMediaItemIndex)
        // A null trigger time means the timer is no longer armed once it has fired.
        assertEquals(null, connection.service.sleepTimerTriggerTime.value)
    }

    /**
     * Picking Gradient must be stored under playerBackgroundStyleKey; the On and Off options must
     * switch the title between light and dark text; after the activity is recreated the gradient
     * background must still be drawn.
     */
    @Test
    fun aStyleChosenInThePlayersMenuIsStoredAndDrawnAfterARestart() {
        // Paused, so that the title read below stays the song's.
        playRadio().player.pause()
        expand()
        compose.onNodeWithContentDescription("Player style").performClick()
        compose.onNodeWithText("Gradient").performClick()
        // Reads the first value of the preferences flow under the style key, cast to a String key.
        val stored = { runBlocking { compose.activity.dataStore.data.first()[playerBackgroundStyleKey as Preferences.Key<String>] } }
        awaitUntil { stored() == "GRADIENT" }
        compose.onNodeWithText("On").performClick()
        // A luminance above 0.5 means a light title colour; waitForIdle lets recomposition settle
        // before the colour is read.
        awaitUntil { compose.waitForIdle().let { titleColor().luminance() > 0.5f } }
        compose.onNodeWithText("Off").performClick()
        awaitUntil { compose.waitForIdle().let { titleColor().luminance() < 0.5f } }

        // Recreation rebuilds the activity, so the style shown afterwards can only come from the
        // stored preference.
        compose.activityRule.scenario.recreate()
        awaitUntil { compose.activity.playerConnection != null }
        // The background's test tag carries the style name, so its presence shows the gradient is
        // drawn.
        compose.onNodeWithTag("playerBackground:GRADIENT").assertExists()
    }
}
