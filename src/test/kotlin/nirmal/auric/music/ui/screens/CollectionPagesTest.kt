/*
 * Opens the album, artist and online playlist pages by route and checks what they store and show
 * and how their taps play. open clears the data store, runs any seed SQL, waits for the player
 * connection and navigates on the UI thread. Tests wait for titles to appear, tap by semantics
 * action and read the player's queue or the database.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.longOf
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The album, artist and online playlist pages, on a tall screen so that a page's sections fit in it. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class CollectionPagesTest {
    /**
     * The host is created inline as the outer rule, so it starts before the activity launches.
     */
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(MusicServiceHost()).around(compose)

    /**
     * True when at least one node shows the text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        awaitUntil { shown(text) }
        // The semantics OnClick needs no on-screen touch point; onNodeWithText fails if the text
        // matches more than one node.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * A getter, so every read fetches the current connection's player.
     */
    private val player get() = compose.activity.playerConnection!!.player

    /** Stores the rows, then opens [route] once the player is bound; the settings of an earlier test are cleared (the store outlives it). */
    private fun open(route: String, vararg sql: String) {
        // Clears the settings first, then seeds rows, so the page opens on known data.
        runBlocking { compose.activity.dataStore.edit { it.clear() } }
        withDatabase { db -> sql.forEach(db::execSQL) }
        awaitUntil { compose.activity.playerConnection != null }
        compose.runOnUiThread { compose.activity.navController.navigate(route) }
    }

    private fun count(sql: String) = withDatabase { it.longOf(sql) }

    /**
     * Opening an album not yet stored must store its three songs and its artist link; tapping the
     * second song must play the album with that song current.
     */
    @Test
    fun anAlbumNotStoredIsStoredAndATapPlaysItFromThatSong() {
        open("album/album0000001")
        awaitUntil { shown("Lamplighter") }
        assertEquals(3L, count("SELECT COUNT(*) FROM song_album_map WHERE albumId = 'album0000001'"))
        assertEquals(1L, count("SELECT COUNT(*) FROM album_artist_map WHERE albumId = 'album0000001' AND artistId = 'artist000001'"))
        tap("Salt on the Window")
        awaitUntil { player.currentMediaItem?.mediaId == "song0000002" }
        // The whole album is queued in album order, with song0000002 at index 1.
        assertEquals(listOf("song0000001", "song0000002", "song0000003"), (0..2).map { player.getMediaItemAt(it).mediaId })
    }

    /**
     * Subscribe must set bookmarkedAt and Subscribed must clear it; Radio must start the artist's
     * radio; the Songs section must open its own page and load further songs by continuation.
     */
    @Test
    fun anArtistPageSubscribesStartsItsRadioAndASectionPagesOn() {
        val bookmark = "SELECT COUNT(*) FROM artist WHERE id = 'artist000001' AND bookmarkedAt IS NOT NULL"
        open("artist/artist000001")
        // The page's header, songs, albums and other sections must all show before anything is
        // tapped.
        awaitUntil { listOf("Tidewater Lanterns", "Salt on the Window", "Harbor Lights", "Featured on", "Morning Drive", "Mira Holloway").all(::shown) }
        tap("Subscribe")
        awaitUntil { count(bookmark) == 1L && shown("Subscribed") }
        tap("Subscribed")
        awaitUntil { count(bookmark) == 0L && shown("Subscribe") }
        tap("Radio")
        awaitUntil { player.currentMediaItem?.mediaId == "song0000001" }
        tap("Songs")
        // Two songs a page: the third comes through the continuation, once the artist's page is gone.
        awaitUntil { !shown("Featured on") && shown("Lamplighter") }
    }

    /**
     * The artist's library pages must list only rows whose inLibrary is set; rows stored with NULL
     * must stay hidden, as must songs and albums of the other artist.
     */
    @Test
    fun theArtistsLibraryPagesListOnlyItsSongsAndAlbumsInTheLibrary() {
        open(
            "artist/artist000001/songs",
            "INSERT INTO artist (id, name, lastUpdateTime) VALUES ('artist000001', 'Tidewater Lanterns', 0), ('artist000002', 'Mira Holloway', 0)",
            // Salt on the Window and Low Tide are only stored (played or viewed), not in the library.
            "INSERT INTO song (id, title, duration, liked, totalPlayTime, inLibrary) VALUES ('song0000001', 'Northbound Ferry', 4, 0, 0, 1), ('song0000004', 'Paper Comets', 4, 0, 0, 1), ('song0000002', 'Salt on the Window', 4, 0, 0, NULL)",
            "INSERT INTO song_artist_map (songId, artistId, position) VALUES ('song0000001', 'artist000001', 0), ('song0000004', 'artist000002', 0), ('song0000002', 'artist000001', 0)",
            "INSERT INTO album (id, title, songCount, duration, lastUpdateTime, inLibrary) VALUES ('album0000001', 'Harbor Lights', 3, 12, 0, 1), ('album0000002', 'Paper Comets', 2, 8, 0, 1), ('album0000009', 'Low Tide', 1, 4, 0, NULL)",
            "INSERT INTO album_artist_map (albumId, artistId, `order`) VALUES ('album0000001', 'artist000001', 0), ('album0000002', 'artist000002', 0), ('album0000009', 'artist000001', 0)",
        )
        // The header and the artist's library song must show before the absent titles are checked.
        awaitUntil { shown("Tidewater Lanterns") && shown("Northbound Ferry") }
        assertFalse(shown("Paper Comets") || shown("Salt on the Window"))
        // The albums page is opened by route on the UI thread, like the songs page.
        compose.runOnUiThread { compose.activity.navController.navigate("artist/artist000001/albums") }
        awaitUntil { shown("Harbor Lights") }
        assertFalse(shown("Paper Comets") || shown("Low Tide"))
    }

    /**
     * Saving an online playlist must store its songs in playlist_song_map in the page's order.
     */
    @Test
    fun anOnlinePlaylistSavedToTheLibraryKeepsItsSongsInOrder() {
        open("online_playlist/playlist0000002")
        awaitUntil { listOf("Late Night Loud", "Salt on the Window", "Static Hearts", "Feathered Alarm").all(::shown) }
        // Triggered by semantics action on the button found by its content description.
        compose.onNodeWithContentDescription("Save to library").performSemanticsAction(SemanticsActions.OnClick)
        val songs = "SELECT group_concat(songId) FROM (SELECT songId FROM playlist_song_map JOIN playlist ON playlist.id = playlistId WHERE browseId = 'playlist0000002' ORDER BY position)"
        // group_concat over the query ordered by position gives the saved ids in order; the poll
        // retries until all rows are written.
        awaitUntil { withDatabase { db -> db.query(songs).use { it.moveToFirst() && it.getString(0) == "song0000002,song0000005,song0000007" } } }
    }
}
