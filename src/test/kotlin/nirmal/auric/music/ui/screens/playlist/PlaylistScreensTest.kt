/*
 * Robolectric UI tests of playlist pages: a local playlist's reordering, removal, search, sort,
 * rename and delete; the library's liked and top-song lists; and the cached-songs list. Each test
 * calls store to reset settings and write rows, then opens a page by route or through the library.
 * Checks read the database through sql and the screen through assertShown, which compares top
 * edges. drag and buttonsBeside reach a row's drag handle and menu button in the unmerged
 * semantics tree.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.datastore.preferences.core.edit
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.playlistSongSortTypeKey
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tall screen, so that a header and a few songs fit in it. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PlaylistScreensTest {
    private val host = MusicServiceHost()
    private val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(rule)

    /** Clears the settings an earlier test chose (the store outlives it), stores the rows, waits for the player. */
    private fun store(vararg sql: String) {
        runBlocking { rule.activity.dataStore.edit { it.clear() } }
        withDatabase { db -> sql.forEach(db::execSQL) }
        awaitUntil { rule.activity.playerConnection != null }
    }

    private fun open(route: String) = rule.runOnUiThread { rule.activity.navController.navigate(route) }

    private fun click(text: String) {
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        // Takes the last of the matches, so a text shown more than once doesn't fail the lookup
        // the way a single-node lookup would.
        rule.onAllNodesWithText(text).onLast().performClick()
    }

    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** Waits until exactly [texts] of [all] show, top to bottom in that order. */
    private fun assertShown(all: List<String>, vararg texts: String) =
        rule.waitUntil(10_000) {
            // With all = Alpha, Bravo, Charlie and texts = Bravo, the check needs Alpha and
            // Charlie to be absent.
            all.all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() == it in texts } &&
                texts.map(::top).zipWithNext().all { (a, b) -> a < b }
        }

    /** The buttons beside [text]: a song row's menu button, then its drag handle. */
    private fun buttonsBeside(text: String) = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(text)), useUnmergedTree = true)

    /**
     * Runs a query that yields one number, such as a count or a position.
     */
    private fun sql(query: String) = withDatabase { it.longOf(query) }

    private fun drag(handle: SemanticsNodeInteraction, by: Float) {
        // Presses the handle's center, moves by the given amount in ten equal steps and releases;
        // by = 120 gives ten moves of 12px.
        handle.performTouchInput { down(center) }
        repeat(10) { handle.performTouchInput { moveBy(Offset(0f, by / 10)) } }
        handle.performTouchInput { up() }
    }

    @Test
    fun localPlaylistMovesRemovesAndSearchesItsSongs() {
        store(
            "INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('s1', 'Alpha', 60, 0, 0), ('s2', 'Bravo', 60, 0, 0), ('s3', 'Charlie', 60, 0, 0)",
            "INSERT INTO playlist (id, name, isEditable) VALUES ('LP1', 'Road trip', 1)",
            "INSERT INTO playlist_song_map (playlistId, songId, position) VALUES ('LP1', 's2', 0), ('LP1', 's1', 1), ('LP1', 's3', 2)",
        )
        open("local_playlist/LP1")
        val all = listOf("Alpha", "Bravo", "Charlie")
        // Rows follow position: s2 at 0, s1 at 1, s3 at 2.
        assertShown(all, "Bravo", "Alpha", "Charlie")

        // Index 1 is Bravo's drag handle, and 1.2 row gaps carry it past Alpha; rows 100px apart
        // give a 120px drag.
        drag(buttonsBeside("Bravo")[1], by = (top("Alpha") - top("Bravo")) * 1.2f)
        awaitUntil { sql("SELECT position FROM playlist_song_map WHERE songId = 's2'") == 1L }
        // The swap is written back: Bravo at position 1, Alpha at 0.
        assertEquals(0L, sql("SELECT position FROM playlist_song_map WHERE songId = 's1'"))
        assertShown(all, "Alpha", "Bravo", "Charlie")

        // A right swipe on a row removes it from the playlist, leaving two mappings.
        rule.onNodeWithText("Charlie").performTouchInput { swipeRight() }
        rule.waitUntil(5_000) { sql("SELECT COUNT(*) FROM playlist_song_map") == 2L }
        assertShown(all, "Alpha", "Bravo")

        // The playlist's search, beside its name (the app's own is in the bar above).
        rule.onNode(hasContentDescription("Search") and hasAnySibling(hasAnyDescendant(hasText("Road trip")))).performClick()
        // The search matches regardless of case: brav finds Bravo.
        rule.onNode(hasSetTextAction()).performTextInput("brav")
        assertShown(all, "Bravo")
    }

    @Test
    fun localPlaylistKeepsItsSortAndIsRenamedThenDeleted() {
        store(
            "INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('s1', 'Alpha', 60, 0, 0), ('s2', 'Bravo', 60, 0, 0)",
            "INSERT INTO playlist (id, name, isEditable) VALUES ('LP1', 'Road trip', 1)",
            "INSERT INTO playlist_song_map (playlistId, songId, position) VALUES ('LP1', 's1', 0), ('LP1', 's2', 1)",
        )
        open("local_playlist/LP1")
        val all = listOf("Alpha", "Bravo")
        assertShown(all, "Alpha", "Bravo")
        // Custom order is the current sort label, and clicking it opens the sort menu.
        click("Custom order")
        click("Name")
        // Descending, as every sort starts.
        assertShown(all, "Bravo", "Alpha")
        // The choice is stored under playlistSongSortTypeKey as NAME.
        assertEquals("NAME", runBlocking { rule.activity.dataStore.data.first()[playlistSongSortTypeKey] })

        rule.onNodeWithContentDescription("Edit").performClick()
        click("Rename")
        // Replaces the old name rather than appending to it.
        rule.onNode(hasSetTextAction()).performTextReplacement("Night drive")
        click("OK")
        awaitUntil { sql("SELECT COUNT(*) FROM playlist WHERE name = 'Night drive'") == 1L }

        rule.onNodeWithContentDescription("Delete").performClick()
        click("OK")
        awaitUntil { sql("SELECT COUNT(*) FROM playlist") == 0L }
        // Deleting leaves the playlist page.
        rule.waitUntil { rule.activity.navController.currentDestination?.route != "local_playlist/{playlistId}" }
    }

    @Test
    fun libraryOpensTheLikedSongsWhoseSelectionPlaysAndTheTopSongs() {
        store(
            "INSERT INTO song (id, title, duration, liked, likedDate, totalPlayTime) VALUES " +
                "('s1', 'Alpha', 60, 1, 1000, 0), ('s2', 'Bravo', 60, 1, 2000, 0), ('s3', 'Charlie', 60, 0, NULL, 0)",
            "INSERT INTO event (songId, timestamp, playTime) VALUES ('s1', 5000, 1000), ('s3', 5000, 9000), ('s1', 6000, 500)",
        )
        val all = listOf("Alpha", "Bravo", "Charlie")
        rule.onNodeWithText("Library").performClick()
        click("Playlists")
        click("Liked")
        // Liked songs show newest liked first: Bravo (2000) above Alpha (1000), and Charlie isn't
        // liked.
        assertShown(all, "Bravo", "Alpha")

        // A long press selects Alpha, then a tap adds Bravo, making two selected.
        rule.onNodeWithText("Alpha").performTouchInput { longClick() }
        rule.onNodeWithText("Bravo").performClick()
        // The selection's menu button, right of its count.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasAnyDescendant(hasText("2 selected"))), useUnmergedTree = true).onLast().performClick()
        click("Play")
        val player = rule.activity.playerConnection!!.player
        awaitUntil { player.mediaItemCount == 2 }
        // The queue follows the list order, Bravo then Alpha, not the order in which they were
        // selected.
        assertEquals(listOf("s2", "s1"), List(2) { player.getMediaItemAt(it).mediaId })

        // Without a song loaded, the mini player (which would show "Bravo") goes away.
        rule.runOnUiThread {
            player.clearMediaItems()
            rule.activity.navController.popBackStack()
        }
        click("My top 50")
        // Top songs rank by summed play time: Charlie's 9,000 ms sits above Alpha's 500 + 1,000 =
        // 1,500 ms, and Bravo, never played, is absent.
        assertShown(all, "Charlie", "Alpha")
    }

    @Test
    fun cachedSongsListAPlayedSongUntilItIsRemovedFromTheCache() {
        store()
        // Playing stores the song.
        val metadata = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000001")).getOrThrow().items.first() }.toMediaMetadata()
        val player = rule.activity.playerConnection!!
        player.playQueue(ListQueue(listOf(metadata.toMediaItem())))
        // Waits until the player cache holds spans for the song, that is, until some of it was
        // stored.
        awaitUntil { host.service.playerCache.getCachedSpans("song0000001").isNotEmpty() }
        // Only the list shows the song's title then.
        rule.runOnUiThread { player.player.clearMediaItems() }

        open("cache_playlist/cached")
        // The cached list shows the played song's title.
        assertShown(listOf(metadata.title), metadata.title)
        // Index 0 of the buttons beside the title is the row's menu button.
        buttonsBeside(metadata.title)[0].performClick()
        click("Remove from cache")
        assertShown(listOf(metadata.title))
        // Removal also drops the song's key from the player cache, not just the row.
        assertEquals(false, "song0000001" in host.service.playerCache.keys)
    }
}
