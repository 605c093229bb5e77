/*
 * Robolectric UI tests of the library's mix and of its Songs, Artists, Albums and Playlists
 * sections, checked for filter, sort order, sort direction, list or grid view, and that these
 * survive recreating the activity. Each test calls openSection, which clears the stored settings,
 * writes rows, opens the chosen chip and sets section. awaitSection and recreate read section to
 * know which chips should show. assertShown checks order by rising top edges, and sortBy opens the
 * sort menu from its current label.
 */
package nirmal.auric.music.ui.screens.library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class LibraryScreenTest {
    private val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(MusicServiceHost()).around(rule)

    /**
     * Stores the rows, opens the library and, unless null, the section of that chip. The
     * settings that an earlier test chose are cleared first: the settings store outlives it.
     */
    private fun openSection(chip: String?, vararg sql: String) {
        // Cleared before the rows and clicks, so each test starts from the default filter and
        // sort.
        runBlocking { rule.activity.dataStore.edit { it.clear() } }
        withDatabase { db -> sql.forEach(db::execSQL) }
        rule.onNodeWithText("Library").performClick()
        chip?.let { rule.onNodeWithText(it).performClick() }
        // Set before awaitSection, which reads it.
        section = chip
        awaitSection()
    }

    private var section: String? = null

    /**
     * Waits until the stored section shows: the library draws the mix, with a chip for each
     * section, until the stored choice is read, and a section shows only its own chip.
     */
    private fun awaitSection() = rule.waitUntil(5_000) {
        listOf("Songs", "Artists", "Albums", "Playlists").all {
            // A chip must show exactly when no section is chosen or it is the chosen one; with
            // Songs chosen, Songs shows and the other three must not.
            rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() == (section == null || it == section)
        }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** Waits until exactly [texts] of [all] show, top to bottom in that order. */
    private fun assertShown(all: List<String>, vararg texts: String) {
        rule.waitUntil(5_000) {
            // Each name in all must show exactly when it is in texts, and the tops of texts must
            // rise strictly: for Alpha, Bravo, Alpha sits higher.
            all.all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() == it in texts } &&
                texts.map(::top).zipWithNext().all { (a, b) -> a < b }
        }
    }

    /** Opens the sort menu, whose popup may show a frame later, and picks [type]. */
    private fun sortBy(current: String, type: String) {
        click(current)
        rule.waitUntil(5_000) { rule.onAllNodesWithText(type).fetchSemanticsNodes().isNotEmpty() }
        click(type)
    }

    private fun recreate() {
        rule.activityRule.scenario.recreate()
        // Recreation replaces the activity, so the section is awaited again before any assertion.
        awaitSection()
    }

    @Test
    fun songsFollowFilterAndSortAfterRecreate() {
        openSection(
            "Songs",
            "INSERT INTO song (id, title, duration, liked, likedDate, totalPlayTime, inLibrary) VALUES " +
                "('s1', 'Bravo', 60, 1, 1000, 0, NULL), ('s2', 'Alpha', 60, 1, 2000, 0, 3000), ('s3', 'Charlie', 60, 0, NULL, 0, 4000)",
        )
        val all = listOf("Alpha", "Bravo", "Charlie")
        // Only the liked two show, Alpha (likedDate 2000) above Bravo (1000).
        assertShown(all, "Alpha", "Bravo")
        sortBy("Date added", "Name")
        // Name sorts descending, so Bravo moves above Alpha.
        assertShown(all, "Bravo", "Alpha")
        click("In library")
        // In library drops Bravo, whose inLibrary is null, and adds Charlie, still sorted by name
        // descending.
        assertShown(all, "Charlie", "Alpha")
        recreate()
        assertShown(all, "Charlie", "Alpha")
        // The sort label still reads Name, so the sort type was kept across recreation.
        rule.onNodeWithText("Name").assertExists()
        // A tap plays the listed songs from that one.
        awaitUntil { rule.activity.playerConnection != null }
        click("Alpha")
        awaitUntil { rule.activity.playerConnection?.player?.currentMediaItem?.mediaId == "s2" }
        // The queue is the listed Charlie, Alpha, so the tapped Alpha is at index 1.
        assertEquals(1, rule.activity.playerConnection!!.player.currentMediaItemIndex)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun songsScrollbarStaysAtTheListsEndWhenTheMiniPlayerShows() {
        // Forty liked songs, s10 to s49, each with likedDate and inLibrary equal to its number,
        // enough to make the list scroll.
        val songs = (10..49).joinToString { "('s$it', 'Song $it', 60, 1, $it, 0, $it)" }
        openSection("Songs", "INSERT INTO song (id, title, duration, liked, likedDate, totalPlayTime, inLibrary) VALUES $songs")
        awaitUntil { rule.activity.playerConnection != null }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Song ", substring = true).fetchSemanticsNodes().isNotEmpty() }
        val list = rule.onNode(hasScrollToIndexAction())
        // Scrolls to the end before the mini player shows; the scroll is repeated afterwards, once
        // the list is shorter.
        list.performScrollToIndex(41)
        // Playing a song brings the mini player, and the list above it gets shorter.
        rule.onAllNodesWithText("Song ", substring = true).onLast().performClick()
        awaitUntil { rule.activity.playerConnection?.mediaMetadata?.value != null }
        list.performScrollToIndex(41)
        rule.waitForIdle()

        val content = rule.activity.findViewById<View>(android.R.id.content)!!
        // Draws the content view into a bitmap; the NATIVE graphics mode is what makes these
        // pixels come from real rendering.
        val screen = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888).apply { content.draw(Canvas(this)) }
        val bounds = list.fetchSemanticsNode().boundsInRoot
        val dp = rule.density.density
        // Samples a column 4dp inside the list's right edge, where the thumb is checked.
        val x = (bounds.right - 4 * dp).toInt()
        // The background is read 4dp below the list's top, clear of a thumb that ends at the
        // bottom.
        val background = Color(screen.getPixel(x, (bounds.top + 4 * dp).toInt())).luminance()
        // The thumb, 72dp high, ends at the list's bottom edge.
        val thumb = { above: Int -> abs(Color(screen.getPixel(x, (bounds.bottom - above * dp).toInt())).luminance() - background) > 0.2f }
        // Points 4, 36 and 64dp above the bottom all lie inside a 72dp thumb that ends at the
        // edge; a thumb stopping short of the edge would leave the 4dp sample on background.
        assertEquals(listOf(true, true, true), listOf(4, 36, 64).map(thumb))
    }

    @Test
    fun artistsSwitchToGridAndATapOpensTheArtist() {
        openSection(
            "Artists",
            "INSERT INTO song (id, title, duration, liked, totalPlayTime, inLibrary) VALUES ('s1', 'One', 60, 0, 0, 1), ('s2', 'Two', 60, 0, 0, 1)",
            "INSERT INTO artist (id, name, lastUpdateTime, bookmarkedAt) VALUES ('a1', 'Zed', 0, NULL), ('a2', 'Abe', 0, NULL), ('a3', 'Lou', 0, 5)",
            "INSERT INTO song_artist_map (songId, artistId, position) VALUES ('s1', 'a1', 0), ('s1', 'a2', 1), ('s2', 'a2', 0)",
        )
        val all = listOf("Zed", "Abe", "Lou")
        // Lou, with no mapped songs, stays hidden at first, and Abe shows above Zed.
        assertShown(all, "Abe", "Zed")
        sortBy("Date added", "Name")
        // Name descending puts Zed above Abe.
        assertShown(all, "Zed", "Abe")
        rule.onNodeWithContentDescription("Grid view").performClick()
        // In the grid Zed and Abe share a row, so their tops are equal.
        rule.waitUntil { rule.onAllNodesWithText("Zed").fetchSemanticsNodes().isNotEmpty() && top("Zed") == top("Abe") }
        click("Liked")
        // Liked shows only Lou, the one artist with bookmarkedAt set.
        assertShown(all, "Lou")
        recreate()
        assertShown(all, "Lou")
        // The toggle now offers List view, so the grid was kept.
        rule.onNodeWithContentDescription("List view").assertExists()
        click("Lou")
        val navController = rule.activity.navController
        assertEquals("artist/{artistId}", navController.currentDestination?.route)
        // The tap opened Lou's page with its id as the argument.
        assertEquals("a3", navController.currentBackStackEntry?.arguments?.getString("artistId"))
    }

    @Test
    fun albumsFollowFilterSortDirectionAndViewAfterRecreate() {
        openSection(
            "Albums",
            "INSERT INTO album (id, title, songCount, duration, lastUpdateTime, inLibrary, bookmarkedAt) VALUES " +
                "('b1', 'Night', 1, 60, 0, 1000, NULL), ('b2', 'Day', 1, 60, 0, 2000, NULL), ('b3', 'Dusk', 1, 60, 0, NULL, 500)",
        )
        val all = listOf("Night", "Day", "Dusk")
        // Dusk, which is not in the library, is hidden; Day (inLibrary 2000) sits above Night
        // (1000).
        assertShown(all, "Day", "Night")
        sortBy("Date added", "Name")
        assertShown(all, "Night", "Day")
        rule.onNodeWithContentDescription("Descending").performClick()
        // Flipping to ascending names puts Day above Night.
        assertShown(all, "Day", "Night")
        rule.onNodeWithContentDescription("Grid view").performClick()
        rule.waitUntil { rule.onAllNodesWithText("Day").fetchSemanticsNodes().isNotEmpty() && top("Day") == top("Night") }
        click("Liked")
        assertShown(all, "Dusk")
        recreate()
        assertShown(all, "Dusk")
        rule.onNodeWithContentDescription("List view").assertExists()
        // The direction button now reads Ascending where it read Descending before the flip, so
        // the direction survived recreation.
        rule.onNodeWithContentDescription("Ascending").assertExists()
    }

    // A tall screen: the liked, downloaded, top and cached playlists come first.
    @Config(qualifiers = "h1200dp")
    @Test
    fun playlistsFollowSortAfterRecreate() {
        openSection(
            "Playlists",
            "INSERT INTO playlist (id, name, createdAt) VALUES ('p1', 'Road', 1000), ('p2', 'Home mix', 2000)",
            "INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('s1', 'One', 60, 0, 0)",
            "INSERT INTO playlist_song_map (playlistId, songId, position) VALUES ('p1', 's1', 0)",
        )
        val all = listOf("Road", "Home mix")
        // By date added, Home mix (createdAt 2000) sits above Road (1000).
        assertShown(all, "Home mix", "Road")
        sortBy("Date added", "Song count")
        // Song count descending: Road has one mapped song and Home mix has none.
        assertShown(all, "Road", "Home mix")
        recreate()
        assertShown(all, "Road", "Home mix")
    }

    @Test
    fun mixListsSavedAlbumsArtistsAndPlaylistsByName() {
        openSection(
            null,
            "INSERT INTO album (id, title, songCount, duration, lastUpdateTime, bookmarkedAt) VALUES ('b1', 'Cobalt', 1, 60, 0, 1000)",
            "INSERT INTO artist (id, name, lastUpdateTime, bookmarkedAt) VALUES ('a1', 'Amber', 0, 3000)",
            "INSERT INTO playlist (id, name, createdAt) VALUES ('p1', 'Beryl', 2000)",
        )
        val all = listOf("Cobalt", "Amber", "Beryl")
        // The mix sorts across kinds by date: Amber 3000, Beryl 2000, Cobalt 1000.
        assertShown(all, "Amber", "Beryl", "Cobalt")
        sortBy("Date added", "Name")
        // Name descending reverses it: Cobalt, Beryl, Amber.
        assertShown(all, "Cobalt", "Beryl", "Amber")
    }
}
