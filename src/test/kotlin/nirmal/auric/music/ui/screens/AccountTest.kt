/*
 * Signs in through the account settings, checks that the library is synced from the signed-in
 * account, and covers switching between accounts and logging out. signIn navigates to
 * settings/account, opens the login from a given row, fills the two text fields and waits for the
 * account's name to appear. Results are read from the account, song and playlist tables and from
 * the YouTube client's cookie. The @After clears the data store and the client's cookie, both of
 * which outlive a test.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import com.echo.innertube.YouTube
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.innerTubeCookieKey
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.longOf
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through the stand-in's accounts (catalog.json), the library's sync with them, switching and logout. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Outer rule of the chain, started before the activity.
     */
    private val host = MusicServiceHost()
    private val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(rule)

    /**
     * Runs a query that returns a single number from the database.
     */
    private fun sql(query: String) = withDatabase { it.longOf(query) }

    private fun click(text: String) {
        // Waits up to 10 s for the text; onFirst allows the same text to appear on several nodes.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText(text).onFirst().performClick()
    }

    /** Signs in from the account settings, the row [entry] opening the login. */
    private fun signIn(entry: String, email: String, password: String, name: String) {
        // Navigation must happen on the UI thread.
        rule.runOnUiThread { rule.activity.navController.navigate("settings/account") }
        click(entry)
        // The login form shows exactly two editable fields, the email first and the password
        // second.
        rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        // Requiring a click action picks the button, not some other text that also reads Sign in.
        rule.onNode(hasText("Sign in") and hasClickAction()).performClick()
        // Signing in and syncing may take a while, so this allows up to 20 s for the account's
        // name to show.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The settings outlive a test: later tests start signed out. */
    @After
    fun signOut() = runBlocking {
        rule.activity.dataStore.edit { it.clear() }
        // The cookie is kept on the YouTube object rather than in the activity, so it must be
        // cleared separately.
        YouTube.cookie = null
    }

    /**
     * Sign-in must store an active account, mark its liked songs as liked, save its playlist with
     * three songs, and send a like made in the app back to the account.
     */
    @Test
    fun signInSyncsTheLibraryAndSendsLikes() {
        awaitUntil { rule.activity.playerConnection != null }
        signIn("Not signed in", "ada@example.com", "harbor", "Ada Listener")
        assertEquals(1L, sql("SELECT COUNT(*) FROM account WHERE isActive AND email = 'ada@example.com'"))
        // The account's liked songs and its playlist with its three songs.
        assertEquals(2L, sql("SELECT COUNT(*) FROM song WHERE liked AND id IN ('song0000003', 'song0000006')"))
        assertEquals(3L, sql("SELECT COUNT(*) FROM playlist_song_map JOIN playlist ON playlist.id = playlistId WHERE browseId = 'playlist0000002'"))

        // Tapping the account's row must lead to a page where the synced playlist's title shows.
        click("Ada Listener")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Late Night Loud").fetchSemanticsNodes().isNotEmpty() }

        val player = rule.activity.playerConnection!!
        val song = runBlocking { YouTube.album("album0000001").getOrThrow().songs.first() }
        rule.runOnUiThread { player.playQueue(ListQueue(listOf(song.toMediaMetadata().toMediaItem()))) }
        // The like needs both the current item and the song's stored row to be in place first.
        awaitUntil { player.mediaMetadata.value?.id == song.id && sql("SELECT COUNT(*) FROM song WHERE id = '${song.id}'") == 1L }
        player.toggleLike()
        // The like has reached the account when its LM playlist lists the song first.
        awaitUntil { runBlocking { YouTube.playlist("LM").getOrThrow().songs.firstOrNull()?.id } == song.id }
    }

    /**
     * A second sign-in from Add account must become the active account; switching back must move
     * isActive and the cookie to the first account; logout must delete it and clear the cookie.
     */
    @Test
    fun switchingMakesAnotherActiveAndLogoutClearsTheCookie() {
        signIn("Not signed in", "ada@example.com", "harbor", "Ada Listener")
        signIn("Add account", "ben@example.com", "comets", "Ben Player")
        assertEquals(1L, sql("SELECT COUNT(*) FROM account WHERE isActive AND email = 'ben@example.com'"))

        click("Switch account")
        click("Ada Listener")
        awaitUntil { sql("SELECT COUNT(*) FROM account WHERE isActive AND email = 'ada@example.com'") == 1L }
        // The session is handed on when the switch resumes on the main thread, after the database.
        awaitUntil { YouTube.cookie?.contains("account0000001") == true }
        // The switcher closed and the page shows the active account.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Ben Player").fetchSemanticsNodes().isEmpty() }

        // Logs out the account that is active after the switch.
        click("Log out")
        awaitUntil { sql("SELECT COUNT(*) FROM account WHERE email = 'ada@example.com'") == 0L }
        awaitUntil { YouTube.cookie == null }
        // The stored cookie must be an empty string.
        assertEquals("", runBlocking { rule.activity.dataStore.data.first()[innerTubeCookieKey] })
        // No account may stay marked active, so the query yields no value.
        assertNull(sql("SELECT 1 FROM account WHERE isActive"))
    }
}
