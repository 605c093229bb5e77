/*
 * Turns the typed query into a live search of the local database. Each new query value cancels the
 * previous searches and starts four new ones, and their latest lists are joined into one
 * LocalSearchResult. The result stays null until the flow is first collected and whenever the
 * query is empty.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.Song

/** The library's items whose names hold the [query] being typed; null while the query is empty. */
@HiltViewModel
class LocalSearchViewModel @Inject constructor(
    database: MusicDatabase,
) : ViewModel() {
    val query = MutableStateFlow("")

    @OptIn(ExperimentalCoroutinesApi::class)
    val result =
        query.flatMapLatest { query ->
            if (query.isEmpty()) {
                // Runs no query at all, so the screen can tell an empty field apart from a search
                // that found nothing.
                flowOf(null)
            } else {
                // Emits only after each of the four searches has produced a list, and again
                // whenever any one of them changes.
                combine(
                    database.searchSongs(query),
                    database.searchAlbums(query),
                    database.searchArtists(query),
                    database.searchPlaylists(query),
                    ::LocalSearchResult,
                )
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)
}

data class LocalSearchResult(
    val songs: List<Song>,
    val albums: List<Album>,
    val artists: List<Artist>,
    val playlists: List<Playlist>,
) {
    /**
     * True when all four lists are empty; it marks a search that ran and matched nothing, as
     * opposed to null for an empty query.
     */
    val isEmpty get() = songs.isEmpty() && albums.isEmpty() && artists.isEmpty() && playlists.isEmpty()
}
