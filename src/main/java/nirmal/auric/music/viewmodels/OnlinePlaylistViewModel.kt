/*
 * Loads a remote playlist with all its songs once, at creation. It also watches the library for a
 * stored playlist with the same browse id. toggleLibrary reads both current values, then either
 * deletes the stored copy or saves a new copy and imports its songs.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.utils.completedLibrary
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.ui.menu.ImportPlaylistSongs

/** The streamed playlist of the route's `playlistId` with all its songs, and its stored copy in the library. */
@HiltViewModel
class OnlinePlaylistViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val database: MusicDatabase,
) : ViewModel() {
    /**
     * Throws NullPointerException at construction when saved state lacks playlistId.
     */
    val playlistId = savedStateHandle.get<String>("playlistId")!!

    val playlistPage = loaded { YouTube.playlist(playlistId).completedLibrary() }

    /**
     * Scans every stored playlist for a matching browseId; when several match, the first in
     * creation-date order wins. Eagerly keeps the value current for toggleLibrary.
     */
    val dbPlaylist =
        database.playlists(PlaylistSortType.CREATE_DATE)
            .map { playlists -> playlists.find { it.playlist.browseId == playlistId } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Stores the playlist in the library with its songs in their order, or takes the stored one out. */
    fun toggleLibrary() {
        // Both values are read before launching, so the toggle acts on the state at the moment of
        // the call.
        val stored = dbPlaylist.value
        val page = playlistPage.value
        viewModelScope.launch(Dispatchers.IO) {
            when {
                stored != null -> database.deletePlaylist(stored.id)
                // Does nothing while the page is still loading or after it failed to load, since
                // then there are no songs to save.
                page != null -> {
                    // The id is "LP" followed by a random UUID. browseId links the copy to this
                    // remote playlist, and that link is how dbPlaylist finds it again.
                    val entity = PlaylistEntity(
                        id = "LP${UUID.randomUUID()}",
                        name = page.playlist.title,
                        browseId = playlistId,
                        isEditable = false,
                        bookmarkedAt = LocalDateTime.now(),
                        remoteSongCount = page.songs.size,
                        thumbnailUrl = page.playlist.thumbnail,
                    )
                    database.insert(entity)
                    // The import runs in this same IO coroutine, after the playlist row is
                    // inserted.
                    ImportPlaylistSongs(page.songs, database, page.playlist, entity)(this)
                }
            }
        }
    }
}
