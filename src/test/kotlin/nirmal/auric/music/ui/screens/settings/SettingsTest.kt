/*
 * Checks that settings change what the program does and that they persist. Each test calls start,
 * which resets the DataStore preferences and launches MainActivity through ActivityScenario; it
 * then opens settings rows by their text and waits on the store, the database, the player of
 * MusicServiceHost's service, or the drawn screen. The compose rule is created empty because the
 * test launches the activity itself, and restart relaunches it on the same store to prove that a
 * choice survives. pick answers file pickers through Robolectric's shadow of the activity, and the
 * @After method closes the last scenario so its activity does not outlive the test.
 */
package nirmal.auric.music.ui.screens.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Process
import android.provider.MediaStore.Audio.Media
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.contentValuesOf
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import java.io.File
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.App
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.UpdateServer
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.audioNormalizationKey
import nirmal.auric.music.constants.defaultOpenTabKey
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.constants.importantNoticeShownKey
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.utils.Updater
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.get
import nirmal.auric.music.viewmodels.YouTubeBrowseViewModel
import nirmal.auric.music.withDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Kept as a field so tests can reach the playback service through host.service.
     */
    private val host = MusicServiceHost()
    /**
     * An empty rule launches nothing; it only finds the compose content of whichever activity the
     * scenario started.
     */
    private val rule = createEmptyComposeRule(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(rule)

    /**
     * The application shared by every test, whose dataStore keeps values between tests.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Null until start has run; activity() fails on it before then.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
    }

    /** Starts the program on a cleared settings store (it outlives a test), with [settings] set. */
    private fun start(
        noticeShown: Boolean = true,
        settings: (MutablePreferences) -> Unit = {},
    ) {
        // runBlocking makes the edit finish before the activity launches and reads the settings.
        runBlocking {
            app.dataStore.edit {
                it.clear()
                // By default the notice counts as shown, so its dialog does not cover the screen;
                // the notice test passes false to see it.
                if (noticeShown) it[importantNoticeShownKey] = true
                settings(it)
            }
        }
        restart()
    }

    private fun restart() {
        // The previous activity is closed first, so only one MainActivity is alive at a time.
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun activity(): MainActivity {
        lateinit var activity: MainActivity
        // onActivity runs its block on the main thread and returns only after it has finished, so
        // the lateinit is set by the next line.
        scenario!!.onActivity { activity = it }
        return activity
    }

    /** Opens the settings, then the rows named [rows] in turn. */
    private fun open(vararg rows: String) {
        rule.onNodeWithContentDescription("Settings").performClick()
        // Each row is scrolled into view before it is clicked, so rows below the first screenful
        // can be reached.
        rows.forEach { rule.onNodeWithText(it).performScrollTo().performClick() }
    }

    /**
     * Restricted to dialogs, so a label such as "On" or "Library" that also appears on the screen
     * below is not matched twice.
     */
    private fun choose(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Answers the file picker that the program opened last with [uri]. */
    private fun pick(uri: Uri) {
        val activity = shadowOf(activity())
        // nextStartedActivityForResult takes the intent off Robolectric's queue, so a second pick
        // answers the next picker; the result carries the Uri as its data, the way a file picker
        // returns one.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Native graphics draw real pixels, so the colour of the screen can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkModeSetsTheThemeAndSurvivesARestart() {
        // The top bar's colour, drawn as the screen draws it.
        val dark = {
            val pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { activity().window.decorView.draw(Canvas(this).apply { translate(-4f, -4f) }) }
            Color(pixel.getPixel(0, 0)).luminance() < 0.5f
        }
        start()
        // With the store cleared, the theme is light.
        assertTrue(!dark())
        open("Appearance", "Dark mode")
        choose("On")
        // The stored choice applies asynchronously, hence the wait of up to 10 seconds.
        rule.waitUntil(10_000) { dark() }
        restart()
        rule.waitUntil(10_000) { dark() }
    }

    @Test
    fun theProgramOpensOnTheDefaultTab() {
        start()
        open("Appearance", "Default tab")
        choose("Library")
        // The value must be stored before restarting, or the new activity would read the old tab.
        awaitUntil { runBlocking { app.dataStore.get(defaultOpenTabKey, "") } == "LIBRARY" }
        restart()
        rule.waitUntil(5_000) { activity().navController.currentDestination?.route == "library" }
    }

    @Test
    fun skipSilenceAndNormalizationReachThePlayer() {
        // Normalization is stored off, so a click on its row switches it on.
        start { it[audioNormalizationKey] = false }
        // The catalog gives this song a loudness, which normalization evens out.
        val song = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000003")).getOrThrow().items.first() }
        // A song must be playing for loudness normalization to have an enhancer to enable.
        host.service.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
        open("Player and content", "Skip silence", "Audio normalization")
        // Both effects are read from the service's player and its loudness enhancer.
        awaitUntil { host.service.player.skipSilenceEnabled && host.service.loudnessEnhancer?.enabled == true }
    }

    @Test
    fun hideExplicitHidesTheExplicitItemsOfABrowsePage() {
        start()
        open("Player and content", "Hide explicit content")
        // The setting is stored before the view model is built.
        awaitUntil { runBlocking { app.dataStore.get(hideExplicitKey, false) } }
        val activity = activity()
        // Default arguments give the view model's SavedStateHandle the browseId of the page to
        // load.
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply { set(DEFAULT_ARGS_KEY, bundleOf("browseId" to "page_new_releases")) }
        val viewModel = ViewModelProvider.create(activity.viewModelStore, activity.defaultViewModelProviderFactory, extras)[YouTubeBrowseViewModel::class]
        awaitUntil { viewModel.result.value != null }
        val items = viewModel.result.value!!.items.flatMap { it.items }
        // Requiring items stops an empty page from passing the explicit check vacuously.
        assertTrue(items.isNotEmpty() && items.none { it.explicit })
    }

    @Test
    @Config(qualifiers = "h1200dp") // the library's playlists follow its four fixed lists
    fun aRestoredBackupBringsBackTheStoredPlaylist() {
        start()
        // A playlist the restore must bring back, since the next steps back up, delete it and
        // restore.
        withDatabase { it.execSQL("INSERT INTO playlist (id, name) VALUES ('p1', 'Road trip')") }
        val backup = File(app.cacheDir, "auric.backup")
        open("Backup and restore", "Backup")
        pick(Uri.fromFile(backup))
        // The toast alone is not enough: the file must also hold data before it is restored.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Backup created" && backup.length() > 0 }
        withDatabase { it.execSQL("DELETE FROM playlist") }
        // The backup screen is still open, so its Restore row is on screen.
        rule.onNodeWithText("Restore").performClick()
        pick(Uri.fromFile(backup))
        // Restoring kills the process; Robolectric only records the kill, so the test relaunches
        // the activity itself.
        awaitUntil { ShadowProcess.wasKilled(Process.myPid()) }
        // Before the kill, the program asks to start MainActivity again.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        restart()
        rule.onNodeWithText("Library").performClick()
        rule.onNodeWithText("Playlists").performClick()
        rule.waitUntil(5_000) { shows("Road trip") }
    }

    @Test
    fun aScanStoresTheDevicesAudioAsLocalSongsThatPlay() {
        start()
        // Two tracks, each written to the MediaStore and then given a real file from the test
        // resources.
        listOf("First Light" to "song0000001", "Second Wind" to "song0000002").forEach { (title, audio) ->
            val values = contentValuesOf(Media.DISPLAY_NAME to "$audio.wav", Media.TITLE to title, Media.ARTIST to "Home Band", Media.ALBUM to "Tapes", Media.DURATION to 3000L, Media.IS_MUSIC to 1)
            val uri = app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values)!!
            // The DATA column gives the path the MediaStore assigned, where the audio file is then
            // written.
            val path = app.contentResolver.query(uri, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
            File(path).apply { parentFile!!.mkdirs() }.writeBytes(SettingsTest::class.java.getResource("/innertube/audio/$audio.wav")!!.readBytes())
        }
        // Without this permission the scan cannot read the device's audio.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        open("Local media", "Scan local media")
        rule.waitUntil(5_000) { shows("2 local songs") }
        // Both songs must be stored as local, with a path and an album mapping.
        assertEquals(2L, withDatabase { it.longOf("SELECT COUNT(*) FROM song JOIN song_album_map ON songId = song.id WHERE isLocal AND localPath IS NOT NULL") })

        rule.onNodeWithText("Library").performClick()
        // The library's chips are stored settings: each applies once it is stored.
        listOf("Songs", "In library", "Second Wind").forEach {
            rule.waitUntil(5_000) { shows(it) }
            rule.onNodeWithText(it).performClick()
        }
        val player = host.service.player
        // Past 300 ms of play, and on the title clicked, so playback of the local file has really
        // started.
        awaitUntil { player.isPlaying && player.currentPosition > 300 && player.currentMediaItem?.mediaMetadata?.title == "Second Wind" }
    }

    @Test
    fun theNoticeShowsUntilItIsDismissed() {
        start(noticeShown = false)
        // With the notice not marked as shown, its dialog opens at launch.
        rule.waitUntil(5_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        // Its link buttons open their link and leave it open; Close closes it.
        rule.onNodeWithText("Discord").assertExists()
        rule.onNodeWithText("Support").performClick()
        // The link button opens an intent for the support host, and the dialog stays.
        assertEquals("support.example", shadowOf(app).nextStartedActivity.data?.host)
        rule.onNodeWithText("Close").performClick()
        // Closing stores the notice as shown, so the next launch skips it.
        awaitUntil { runBlocking { app.dataStore.get(importantNoticeShownKey, false) } }
        restart()
        // Waiting for idle first makes sure the dialog's absence is checked after composition has
        // settled.
        rule.waitForIdle()
        rule.onNode(isDialog()).assertDoesNotExist()
    }

    @Test
    fun theUpdateDialogShowsForANewerVersionOnly() {
        // Updater.baseUrl is global, so it is saved here and restored in finally, or later tests
        // would query the wrong address.
        UpdateServer.ensureStarted()
        val address = Updater.baseUrl
        try {
            // This address lists the running version as the latest.
            Updater.baseUrl = "$address/current"
            // The count of answers before launch, to know when the program's own request has been
            // answered.
            val answered = UpdateServer.answered
            start()
            awaitUntil { UpdateServer.answered > answered }
            // The pause and idle wait leave time for the answer to reach the screen, so the
            // absence of the dialog is not checked too early.
            Thread.sleep(300)
            rule.waitForIdle()
            rule.onNodeWithText("Update Available").assertDoesNotExist()

            // The default address lists a newer version, so the relaunched program shows the
            // dialog.
            Updater.baseUrl = address
            restart()
            rule.waitUntil(5_000) { shows("Update Available") }
            rule.onNodeWithText("Update").performClick()
            assertEquals("https://releases.example/auric/v4.1.0", shadowOf(app).nextStartedActivity.dataString)
        } finally {
            Updater.baseUrl = address
            UpdateServer.stop()
        }
    }
}
