/*
 * Robolectric UI tests of pages filled from the streaming backend: home, explore, an album, a mood
 * page and a browse page that hides explicit items. tap waits for a text, then invokes its click
 * action through semantics rather than a touch. playing and destination read the current media id
 * and the top back-stack entry, so a test can check what a tap led to.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamedPagesTest {
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(MusicServiceHost()).around(compose)

    /**
     * Checks once without waiting; the tests wrap it in awaitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        awaitUntil { shown(text) }
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun playing() = compose.activity.playerConnection?.player?.currentMediaItem?.mediaId

    /**
     * Pairs the route pattern with the entry's arguments, so a test checks both where it went and
     * with what id.
     */
    private fun destination() = compose.activity.navController.currentBackStackEntry!!.let { it.destination.route to it.arguments }

    @Test
    fun homeShowsThePlayedSongAndTheFeedAndATapPlaysTheSong() {
        withDatabase { db ->
            db.execSQL("INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('song0000008', 'Quiet Orchard', 4, 0, 3000)")
            // A stored play of Quiet Orchard gives home a played song to show next to the streamed
            // feed.
            db.execSQL("INSERT INTO event (songId, timestamp, playTime) VALUES ('song0000008', 0, 3000)")
        }
        awaitUntil { shown("Albums for you") && shown("Rust and Feathers") }
        tap("Quiet Orchard")
        awaitUntil { playing() == "song0000008" }
    }

    @Test
    fun exploreOpensANewAlbumPlaysATrendingSongAndOpensAMood() {
        tap("Explore")
        tap("Rust and Feathers")
        assertEquals("album/{albumId}", destination().first)
        assertEquals("album0000003", destination().second?.getString("albumId"))
        // Back to Explore, where the trending song and the moods are.
        compose.runOnUiThread { compose.activity.navController.popBackStack() }

        tap("Lamplighter")
        awaitUntil { playing() == "song0000003" }

        tap("Calm")
        assertEquals("mood_calm", destination().second?.getString("params"))
        awaitUntil { shown("Gentle songs") && shown("Northbound Ferry") }
    }

    @Test
    fun browsePageHidesExplicitItemsWhenSet() {
        // Set before the page opens, so the page loads with explicit items hidden. The last line
        // turns it back off because the settings store outlives the test.
        runBlocking { compose.activity.dataStore.edit { it[hideExplicitKey] = true } }
        compose.runOnUiThread { compose.activity.navController.navigate("youtube_browse/page_mood_loud?params=mood_loud") }
        // The clean items are awaited first, so the absences checked next are not just a page that
        // has not loaded yet.
        awaitUntil { shown("Loud mix") && shown("Copper Wire Waltz") && shown("Late Night Loud") }
        // Turned up holds only explicit songs, so it goes with them.
        assertEquals(listOf(false, false), listOf("Turned up", "Feathered Alarm").map(::shown))
        runBlocking { compose.activity.dataStore.edit { it[hideExplicitKey] = false } }
    }
}
