/*
 * Exercises the app's long-press menus inside a Robolectric MainActivity. Each test either stores
 * rows in the database or fetches items through the YouTube client. It then opens a menu through
 * the activity's menuState, taps its entries by their text and checks the player's queue, the
 * started intent, the navigation back stack or the stored rows. The rule chain starts the
 * MusicServiceHost before the activity launches, so connection() can wait for the bound
 * PlayerConnection. The playlist helpers share one playlist, 'LP1' named Road trip, and entries()
 * always reads the rows of song0000008 in it.
 */
package nirmal.auric.music.ui.menu

import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.lifecycleScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.WatchEndpoint
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.AlbumEntity
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenusTest {
    /**
     * Outer rule of the chain, so it is set up before the activity starts and torn down after it
     * finishes.
     */
    private val host = MusicServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    /**
     * Ordering matters: host wraps compose, so the activity never runs without the host around it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * The connection is bound asynchronously after launch, so this polls until the activity
     * exposes it and only then dereferences it.
     */
    private fun connection(): PlayerConnection {
        awaitUntil { compose.activity.playerConnection != null }
        return compose.activity.playerConnection!!
    }

    /** Stores the catalog song as playing it would, and gives its row. */
    private fun stored(id: String): Song {
        // The first item of the next response for the id is taken as the song itself and converted
        // to metadata, the same path that playing it uses.
        val metadata = runBlocking { YouTube.next(WatchEndpoint(videoId = id)).getOrThrow().items.first() }.toMediaMetadata()
        val database = compose.activity.database
        // The insert runs on its own thread and join blocks until it finishes, so the row exists
        // before the Song is returned.
        thread { database.insert(metadata) }.join()
        // Builds the row from the same metadata rather than reading it back; an artist without an
        // id makes the !! throw.
        return Song(metadata.toSongEntity(), metadata.artists.map { ArtistEntity(id = it.id!!, name = it.name) })
    }

    /**
     * Writes one editable playlist and one map row per id, with the vararg index as position:
     * storePlaylist("song0000001") puts that song at position 0, and no arguments leaves the
     * playlist empty.
     */
    private fun storePlaylist(vararg songIds: String) = withDatabase { db ->
        db.execSQL("INSERT INTO playlist (id, name, isEditable) VALUES ('LP1', 'Road trip', 1)")
        songIds.forEachIndexed { index, id -> db.execSQL("INSERT INTO playlist_song_map (playlistId, songId, position) VALUES ('LP1', '$id', $index)") }
    }

    /**
     * menuState is UI state, so showing goes through the UI thread; the activity is handed to the
     * menu content so it can reach navController and menuState.
     */
    private fun show(menu: @Composable ColumnScope.(MainActivity) -> Unit) =
        compose.runOnUiThread { compose.activity.menuState.show { menu(compose.activity) } }

    private fun showSongMenu(song: Song) =
        show { SongMenu(song = song, navController = it.navController, onDismiss = it.menuState::dismiss) }

    /** Taps the row or button that shows [text], wherever the sheet has scrolled. */
    private fun tap(text: String) {
        // Waits because the sheet's rows appear only after recomposition; the semantics OnClick
        // needs no on-screen touch point, and onNodeWithText fails if the text matches more than
        // one node.
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** [column] of the playlist's entries of the song. */
    private fun entries(column: String) =
        withDatabase { it.longOf("SELECT $column FROM playlist_song_map WHERE playlistId = 'LP1' AND songId = 'song0000008'") }

    /**
     * Play next must land right after the current item, Share must start a chooser wrapping the
     * song's link, and View artist must navigate to the artist route with the song's artist id.
     */
    @Test
    fun songMenuPlaysNextSharesTheLinkAndOpensTheArtist() {
        val connection = connection()
        connection.playQueue(YouTubeQueue.radio(stored("song0000002").toMediaMetadata()))
        // Waiting for more than two radio items makes the inserted item fall inside the queue
        // rather than simply at its end.
        awaitUntil { connection.player.mediaItemCount > 2 }
        val song = stored("song0000008")

        showSongMenu(song)
        tap("Play next")
        // With the current index at i, Play next is expected at i + 1.
        assertEquals("song0000008", connection.player.getMediaItemAt(connection.player.currentMediaItemIndex + 1).mediaId)

        showSongMenu(song)
        tap("Share")
        // The started activity is the chooser; the shared text is carried by the intent wrapped in
        // its EXTRA_INTENT.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals("https://music.youtube.com/watch?v=song0000008", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        showSongMenu(song)
        tap("View artist")
        // The destination reports the route template, so the id is read from the back stack
        // entry's arguments.
        assertEquals("artist/{artistId}", compose.activity.navController.currentDestination?.route)
        assertEquals("artist000003", compose.activity.navController.currentBackStackEntry?.arguments?.getString("artistId"))
    }

    /**
     * An album with two artists makes View artist open a picker instead of navigating at once;
     * choosing the second must open artist000003.
     */
    @Test
    fun albumMenuOfTwoArtistsOpensTheOneChosen() {
        connection()
        val artists = listOf(ArtistEntity(id = "artist000002", name = "Mira Holloway"), ArtistEntity(id = "artist000003", name = "The Copper Finches"))
        val album = Album(AlbumEntity(id = "AL1", title = "Duets", songCount = 0, duration = 0), artists)
        show { AlbumMenu(album = album, navController = it.navController, onDismiss = it.menuState::dismiss) }
        tap("View artist")
        // The matcher keeps only the node inside the dialog, so onNode finds exactly one row to
        // click.
        compose.onNode(hasText("The Copper Finches") and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("artist000003", compose.activity.navController.currentBackStackEntry?.arguments?.getString("artistId"))
    }

    /**
     * The playlist already holds song0000001 at position 0, so adding song0000008 must store it at
     * position 1; adding it again raises the duplicate prompt, and skipping it must leave a single
     * entry.
     */
    @Test
    fun addToPlaylistStoresTheSongAtTheEndAndSkippingTheDuplicateAddsNone() {
        connection()
        stored("song0000001")
        val song = stored("song0000008")
        storePlaylist("song0000001")

        showSongMenu(song)
        tap("Add to playlist")
        tap("Road trip")
        // Position 1 is the end of a list whose only other row sits at position 0.
        awaitUntil { entries("position") == 1L }

        tap("Add to playlist")
        tap("Road trip")
        tap("Skip duplicates")
        tap("Already in playlist")
        // The count includes every row of song0000008 in LP1, so 1 proves the second add stored
        // nothing.
        assertEquals(1L, entries("COUNT(*)"))
    }

    /**
     * Renaming replaces the text field's content and confirms; deleting must remove the playlist
     * row, leaving the table empty.
     */
    @Test
    fun playlistMenuRenamesAndDeletesThePlaylist() {
        connection()
        storePlaylist()
        val playlist = Playlist(PlaylistEntity(id = "LP1", name = "Road trip"), songCount = 0)
        // A lambda, because each action dismisses the menu and it must be shown again for the next
        // one.
        val showMenu = { show { PlaylistMenu(playlist = playlist, coroutineScope = it.lifecycleScope, onDismiss = it.menuState::dismiss) } }

        showMenu()
        tap("Edit")
        tap("Rename")
        compose.onNode(hasSetTextAction()).performTextReplacement("Night drive")
        tap("OK")
        awaitUntil { withDatabase { it.longOf("SELECT COUNT(*) FROM playlist WHERE name = 'Night drive'") } == 1L }

        showMenu()
        tap("Delete")
        tap("OK")
        awaitUntil { withDatabase { it.longOf("SELECT COUNT(*) FROM playlist") } == 0L }
    }

    /**
     * Covers the menus of items fetched from the client rather than rows: Play next, Add to queue
     * for a whole playlist or for a selection, and Save to library.
     */
    @Test
    fun streamedMenusPlayASongNextQueueAPlaylistAndSaveIt() {
        val connection = connection()
        val song = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000008")).getOrThrow().items.first() }
        // Two copies of one song give a queue of two, so Play next must put song0000003 at index
        // 1, ahead of the second copy.
        compose.runOnUiThread { connection.playQueue(ListQueue(listOf(song.toMediaItem(), song.toMediaItem()))) }
        awaitUntil { connection.player.mediaItemCount == 2 }
        val songMenu = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000003")).getOrThrow().items.first() }
        show { YouTubeSongMenu(song = songMenu, navController = it.navController, onDismiss = it.menuState::dismiss) }
        tap("Play next")
        assertEquals("song0000003", connection.player.getMediaItemAt(1).mediaId)

        val playlist = { id: String -> runBlocking { YouTube.playlist(id).getOrThrow().playlist } }
        val showMenu = { item: PlaylistItem -> show { YouTubePlaylistMenu(playlist = item, coroutineScope = it.lifecycleScope, onDismiss = it.menuState::dismiss) } }
        showMenu(playlist("playlist0000002"))
        tap("Add to queue")
        // Reads every media id of the queue in order, each time it is called.
        val ids = { List(connection.player.mediaItemCount) { connection.player.getMediaItemAt(it).mediaId } }
        // Six is the three items already queued plus the playlist's three songs, appended at the
        // end in the playlist's order.
        awaitUntil { ids().size == 6 }
        assertEquals(listOf("song0000002", "song0000005", "song0000007"), ids().takeLast(3))

        showMenu(playlist("playlist0000002"))
        tap("Select")
        // The selection dialog shows one toggle per song of the playlist, three here.
        awaitUntil { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 3 }
        // Only the second toggle is turned on, so the next Add to queue appends just song0000005.
        compose.onAllNodes(isToggleable())[1].assertIsOff().performClick().assertIsOn()
        tap("OK")
        tap("Add to queue")
        // One song added to the six before gives seven.
        awaitUntil { ids().size == 7 }
        assertEquals("song0000005", ids().last())

        showMenu(playlist("playlist0000001"))
        tap("Save to library")
        // group_concat over an inner query ordered by position yields the saved ids as one
        // comma-separated string in playlist order.
        val saved = "SELECT group_concat(songId) FROM (SELECT songId FROM playlist_song_map JOIN playlist ON playlist.id = playlistId " +
            "WHERE browseId = 'playlist0000001' ORDER BY position)"
        // The rows are written one by one: wait for the whole list.
        awaitUntil {
            withDatabase { db -> db.query(saved).use { it.moveToFirst() && it.getString(0) == "song0000001,song0000004,song0000006,song0000008,song0000003,song0000002" } }
        }
    }
}
