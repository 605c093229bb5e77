/*
 * Checks WrappedViewModel's yearly statistics against rows written straight into the database:
 * songs, artists, their mappings and play events, one of which is dated last year. The view model
 * is created from the launched activity and polled through uiState until loading ends; then its
 * totals and ranked lists are compared. An artist mapping added afterwards, from a background
 * thread, must reach the top artists while the totals stay unchanged.
 */
package nirmal.auric.music.viewmodels

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.concurrent.thread
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.SongArtistMap
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WrappedViewModelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @Test
    fun totalsAndTopListsComeFromThisYearsPlays() {
        val now = LocalDateTime.now()
        fun millis(time: LocalDateTime) = time.toInstant(ZoneOffset.UTC).toEpochMilli()
        // Thirty seconds ago is this year, except in the first thirty seconds of January 1, when
        // it falls into last year.
        val thisYear = millis(now.minusSeconds(30))
        val lastYear = millis(LocalDateTime.of(now.year - 1, 6, 1, 12, 0))
        withDatabase { db ->
            db.execSQL("INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('a', 'Song A', 4, 0, 0), ('b', 'Song B', 4, 0, 0)")
            db.execSQL("INSERT INTO artist (id, name, lastUpdateTime) VALUES ('x', 'Artist X', 0), ('y', 'Artist Y', 0)")
            db.execSQL("INSERT INTO song_artist_map (songId, artistId, position) VALUES ('a', 'x', 0), ('b', 'y', 0)")
            // This year: song a plays 1000 and 2000 ms (3000), song b plays 5000 ms, so the total
            // is 8000 over 3 plays; b's 90000 ms play from last year must be left out.
            db.execSQL("INSERT INTO event (songId, timestamp, playTime) VALUES ('a', $thisYear, 1000), ('a', $thisYear, 2000), ('b', $thisYear, 5000), ('b', $lastYear, 90000)")
        }

        val viewModel = ViewModelProvider(rule.activity)[WrappedViewModel::class.java]
        awaitUntil { viewModel.uiState.value.let { !it.isLoading && it.totalSongs > 0 } }

        val state = viewModel.uiState.value
        assertEquals(8000L, state.totalListeningTime)
        // 3 counts plays, not distinct songs, of which there are 2.
        assertEquals(3, state.totalSongs)
        assertEquals(listOf("b" to 5000L, "a" to 3000L), state.topSongs.map { it.song.id to it.timeListened })
        // b was played once and a twice, listed in the order of time listened.
        assertEquals(listOf(1, 2), state.topSongs.map { it.songCountListened })
        // Artist Y, through song b's 5000 ms, comes ahead of X with 3000 ms.
        assertEquals(listOf("Artist Y", "Artist X"), state.topArtists.map { it.artist.artist.name })

        // A second artist of a played song changes the top lists alone, and the totals stay.
        val database = rule.activity.database
        // Robolectric runs the test on the main thread, so the inserts run on a thread of their
        // own, joined before polling.
        thread {
            database.insert(ArtistEntity(id = "z", name = "Artist Z"))
            database.insert(SongArtistMap(songId = "b", artistId = "z", position = 1))
        }.join()
        awaitUntil { viewModel.uiState.value.topArtists.any { it.artist.artist.name == "Artist Z" } }
        // No events were added, so the totals stay 8000 ms and 3 plays.
        assertEquals(8000L to 3, viewModel.uiState.value.let { it.totalListeningTime to it.totalSongs })
    }
}
