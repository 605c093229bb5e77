/*
 * Builds a year-to-date listening summary from the music database for a screen to observe.
 * Construction starts two independent coroutines that both write the single _uiState flow. One
 * combines the top five songs and top five artists into fresh WrappedData. The other sums every
 * song row into total time and play count. Each writer carries over the fields the other one owns.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongEntity

@HiltViewModel
class WrappedViewModel @Inject constructor(
    private val database: MusicDatabase
) : ViewModel() {

    /**
     * Each top-list emission replaces the lists and keeps the totals; each totals emission patches
     * the totals with copy(). isLoading becomes false only through the top-list path.
     */
    private val _uiState = MutableStateFlow(WrappedData())
    val uiState: StateFlow<WrappedData> = _uiState

    init {
        loadWrappedData()
    }

    private fun loadWrappedData() {
        // Load top songs and artists
        viewModelScope.launch {
            // The window runs from January 1, 00:00 of the current year to now. Both ends take
            // local wall-clock fields and convert them at UTC offset. They are computed once, so
            // the upper bound stays fixed while the flows remain open.
            val time = LocalDateTime.now()
            val startOfYear = LocalDateTime.of(time.year, 1, 1, 0, 0, 0)
                .toInstant(ZoneOffset.UTC).toEpochMilli()
            val now = time.toInstant(ZoneOffset.UTC).toEpochMilli()

            // combine emits only after both queries have emitted once, then rebuilds on every
            // emission of either. A change in song stats therefore also re-sends the artist list.
            // Songs keep only id, title and thumbnail, with no artists, and a null timeListened
            // counts as 0.
            combine(
                database.mostPlayedSongsStats(
                    fromTimeStamp = startOfYear,
                    limit = 5,
                    toTimeStamp = now
                ),
                database.mostPlayedArtists(
                    fromTimeStamp = startOfYear,
                    limit = 5,
                    toTimeStamp = now
                )
            ) { songs, artists ->
                val topSongs = songs.map { song ->
                    SongStats(
                        song = Song(
                            song = SongEntity(
                                id = song.id,
                                title = song.title,
                                thumbnailUrl = song.thumbnailUrl
                            ),
                            artists = emptyList()
                        ),
                        songCountListened = song.songCountListened,
                        timeListened = song.timeListened ?: 0
                    )
                }

                val topArtists = artists.map { artist ->
                    ArtistStats(
                        artist = artist,
                        songCount = artist.songCount,
                        timeListened = artist.timeListened ?: 0
                    )
                }

                WrappedData(
                    topSongs = topSongs,
                    topArtists = topArtists,
                    isLoading = false
                )
            }.collect { wrappedData ->
                _uiState.value = wrappedData.copy(
                    totalListeningTime = _uiState.value.totalListeningTime,
                    totalSongs = _uiState.value.totalSongs,
                )
            }
        }

        // Load total listening time and songs count
        viewModelScope.launch {
            val time = LocalDateTime.now()
            val startOfYear = LocalDateTime.of(time.year, 1, 1, 0, 0, 0)
                .toInstant(ZoneOffset.UTC).toEpochMilli()
            val now = time.toInstant(ZoneOffset.UTC).toEpochMilli()

            // This is the same song query with limit -1 instead of 5. The totals are copied onto
            // the current state, so the lists and isLoading are left as the other coroutine set
            // them.
            database.mostPlayedSongsStats(
                fromTimeStamp = startOfYear,
                limit = -1,
                toTimeStamp = now
            ).collect { songs ->
                val totalTime = songs.sumOf { it.timeListened ?: 0L }
                // Example: rows with timeListened 1000, null and 500 and play counts 3, 2 and 1
                // give totalListeningTime 1500 and totalSongs 6.
                val totalSongs = songs.sumOf { it.songCountListened }
                _uiState.value = _uiState.value.copy(
                    totalListeningTime = totalTime,
                    totalSongs = totalSongs
                )
            }
        }
    }
}
