/*
 * Drives the song, playlist and advanced download flows through the activity's menus and screens.
 * It checks their results in the database, the download folder and toasts. Each test seeds catalog
 * songs with stored, opens a menu with show or navigates, then taps labels. It polls with
 * awaitUntil because downloads finish on other threads. Database checks go through sql, which
 * opens a fresh instance on every poll.
 */
package nirmal.auric.music.playback

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.models.YouTubeClient
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.DownloadServiceHost
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.downloadLocationKey
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.menu.YouTubePlaylistMenu
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val host = MusicServiceHost()
    private val downloads = DownloadServiceHost()
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    /**
     * Outer rules start first and finish last, so both services are up before the activity starts
     * and outlive it at teardown.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(downloads).around(host).around(compose)

    /** Stores the catalog song as playing it would, and gives its row. */
    private fun stored(id: String): Song {
        // Tests that seed songs call this first, so this wait also gives them a connected
        // activity.
        awaitUntil { compose.activity.playerConnection != null }
        val metadata = runBlocking { YouTube.next(WatchEndpoint(videoId = id)).getOrThrow().items.first() }.toMediaMetadata()
        val database = compose.activity.database
        // The insert runs on its own thread and is joined, so the row exists before the caller
        // opens a menu, and the main thread does not do the write.
        thread { database.insert(metadata) }.join()
        // Built from the fetched metadata rather than read back; an artist without an id throws
        // here.
        return Song(metadata.toSongEntity(), metadata.artists.map { ArtistEntity(id = it.id!!, name = it.name) })
    }

    private fun show(menu: @Composable ColumnScope.(MainActivity) -> Unit) =
        compose.runOnUiThread { compose.activity.menuState.show { menu(compose.activity) } }

    private fun showSongMenu(song: Song) = show { SongMenu(song = song, navController = it.navController, onDismiss = it.menuState::dismiss) }

    private fun awaitText(text: String) = awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        awaitText(text)
        // onNodeWithText needs exactly one match, so a label shown twice fails here; the click
        // action is invoked directly rather than through a simulated touch.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun tapButton(description: String) {
        awaitUntil { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * A missing row and a NULL column both give null, so callers wait on null only where that row
     * is known to exist.
     */
    private fun sql(query: String) = withDatabase { it.longOf(query) }

    /** A fresh download folder, chosen in the settings. */
    private fun downloadFolder(): File {
        // Cleared first, so files left by an earlier run cannot satisfy the later checks on names
        // and sizes.
        val folder = compose.activity.cacheDir.resolve("chosen").apply { deleteRecursively() }
        // Stored as a file URI and awaited, so the setting is in place before any download starts.
        runBlocking { compose.activity.dataStore.edit { it[downloadLocationKey] = Uri.fromFile(folder).toString() } }
        return folder
    }

    /**
     * Bytes of the catalog's audio resource on the classpath, the ones a saved file must equal; a
     * missing resource throws.
     */
    private fun catalogFile(name: String) = YouTube::class.java.getResource("/innertube/audio/$name")!!.readBytes()

    @Test
    fun aDownloadedSongPlaysOfflineUntilItsDownloadIsRemoved() {
        val song = stored("song0000008")
        showSongMenu(song)
        tap("Download")
        awaitText("Remove download")
        // The database is marked after the download manager reports it, on another thread.
        awaitUntil { sql("SELECT isDownloaded FROM song WHERE id = 'song0000008' AND dateDownload IS NOT NULL") == 1L }
        // The download service must have posted a foreground notification while the download ran.
        assertNotNull(shadowOf(downloads.service).lastForegroundNotification)

        // YouTube.reachable is global, so the finally restores it even if playback never starts.
        // While it is false the song can only play from its download, and a position past 1000 ms
        // shows that it did.
        YouTube.reachable = false
        try {
            val connection = compose.activity.playerConnection!!
            connection.playQueue(ListQueue(listOf(song.toMediaMetadata().toMediaItem())))
            awaitUntil { connection.isPlaying.value && connection.player.currentPosition > 1000 }
        } finally {
            YouTube.reachable = true
        }

        tap("Remove download")
        awaitText("Download")
        // Waiting for dateDownload to turn null and then checking isDownloaded shows that both
        // columns were cleared; the last assert checks the download list dropped the id.
        awaitUntil { sql("SELECT dateDownload FROM song WHERE id = 'song0000008'") == null }
        assertEquals(0L, sql("SELECT isDownloaded FROM song WHERE id = 'song0000008'"))
        assertTrue("song0000008" !in compose.activity.downloadUtil.downloads.value)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun aPlaylistHeaderDownloadsAllItsSongsAndTheDownloadedPlaylistRemovesThemAfterAsking() {
        stored("song0000001")
        stored("song0000002")
        // Written through a second connection; positions 0 and 1 fix the song order in the
        // playlist.
        withDatabase { db ->
            db.execSQL("INSERT INTO playlist (id, name, isEditable) VALUES ('LP1', 'Road trip', 1)")
            db.execSQL("INSERT INTO playlist_song_map (playlistId, songId, position) VALUES ('LP1', 'song0000001', 0), ('LP1', 'song0000002', 1)")
        }
        compose.runOnUiThread { compose.activity.navController.navigate("local_playlist/LP1") }
        // The header's Download button is found by content description; once every song is
        // downloaded, that description becomes Remove download.
        tapButton("Download")
        awaitUntil { compose.onAllNodesWithContentDescription("Remove download").fetchSemanticsNodes().isNotEmpty() }
        // A song counts only when it has both the flag and a download date.
        awaitUntil { sql("SELECT COUNT(*) FROM song WHERE isDownloaded AND dateDownload IS NOT NULL") == 2L }

        compose.runOnUiThread { compose.activity.navController.navigate("auto_playlist/downloaded") }
        awaitText("Northbound Ferry")
        awaitText("Salt on the Window")
        tapButton("Remove download")
        // Removal asks first and names the playlist; nothing is removed before OK.
        awaitText("Remove the downloads of Downloaded?")
        tap("OK")
        // The OR makes the check fail if either column is still set on any song.
        awaitUntil { sql("SELECT COUNT(*) FROM song WHERE isDownloaded OR dateDownload IS NOT NULL") == 0L }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun theAdvancedDialogListsTheFormatsInOrderAndSavesTheChosenOne() {
        val folder = downloadFolder()
        showSongMenu(stored("song0000002"))
        tap("Advance Download")
        // The same format list the dialog is built from, so the expected rows follow the served
        // formats: audio by bitrate, highest first, then video by height, tallest first.
        val formats = runBlocking { YouTube.player("song0000002", client = YouTubeClient.ANDROID_VR_NO_AUTH) }.getOrThrow().streamingData!!.adaptiveFormats
        val rows =
            formats.filter { it.mimeType.startsWith("audio/") }.sortedByDescending { it.bitrate }.map { "Audio (${it.bitrate / 1000}kbps)" } +
                formats.filter { it.mimeType.startsWith("video/") }.sortedByDescending { it.height }.map { "Video ${it.height}p" }
        // The dialog's list shows all but the last row; the last comes into view as it scrolls.
        val shown = { text: String -> compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        awaitUntil { rows.dropLast(1).all(shown) }
        val tops = rows.dropLast(1).map(top)
        // The tops, taken in list order, must already be ascending, which shows the rows are drawn
        // in the order built above.
        assertEquals(tops.sorted(), tops)
        // Swipes up the list that holds the first row to bring the last row into view, then swipes
        // down again so rows[1] is on screen to be tapped.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(rows.first()))).performTouchInput { swipeUp() }
        awaitUntil { shown(rows.last()) }
        assertTrue(top(rows[rows.size - 2]) < top(rows.last()))
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(rows.last()))).performTouchInput { swipeDown() }

        // The AAC stream, the one of the lowest bitrate.
        tap(rows[1])
        // Saved in the chosen folder under the song's title with an _audio suffix.
        val saved = folder.resolve("Salt on the Window_audio.m4a")
        // Waits on the size first because the file grows during the download; the bytes are
        // compared only once it is full.
        awaitUntil { saved.length() == catalogFile("song0000002.m4a").size.toLong() }
        assertArrayEquals(catalogFile("song0000002.m4a"), saved.readBytes())
    }

    @Test
    fun thePlaylistDialogSavesEachSongsAudioOrSaysTheFetchFailed() {
        val folder = downloadFolder()
        stored("song0000001")
        val playlist = runBlocking { YouTube.playlist("playlist0000002") }.getOrThrow().playlist
        show { YouTubePlaylistMenu(playlist = playlist, coroutineScope = it.lifecycleScope, onDismiss = it.menuState::dismiss) }
        tap("Advance Download")
        // Tapping the button before it is enabled would do nothing, so the wait is for an enabled
        // node with that text.
        awaitUntil { compose.onAllNodes(hasText("Start Download") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        tap("Start Download")
        // The toast counts the queued downloads: three for this playlist.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Queued 3 downloads" }
        val names = listOf("Salt on the Window", "Static Hearts", "Feathered Alarm")
        // Exactly three files, each named by its title and not empty, so neither an extra file nor
        // an empty one passes.
        awaitUntil { folder.list()?.size == 3 && names.all { folder.resolve("$it.m4a").length() > 0 } }

        // An id the catalog does not have, with a new title so that awaitText can tell this menu
        // from the first one.
        show { YouTubePlaylistMenu(playlist = playlist.copy(id = "playlist9999999", title = "Unknown"), coroutineScope = it.lifecycleScope, onDismiss = it.menuState::dismiss) }
        awaitText("Unknown")
        tap("Advance Download")
        // The dialog is drawn as the test's clock moves.
        awaitUntil { compose.waitForIdle().let { ShadowToast.getTextOfLatestToast() == "Failed to fetch playlist songs" } }
    }
}
