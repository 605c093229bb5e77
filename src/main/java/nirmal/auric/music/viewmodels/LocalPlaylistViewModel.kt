/*
 * Exposes one stored playlist and its songs as state flows. The playlist id is read from saved
 * state, and the playlist row and its entries come from the database. The entries are sorted again
 * whenever the stored sort type or direction changes. Both flows start on first collection and
 * then run in the view model's scope.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.constants.PlaylistSongSortType
import nirmal.auric.music.constants.playlistSongSortDescendingKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.reversedIf
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.ui.screens.playlist.ArtistNameSelector
import nirmal.auric.music.ui.screens.playlist.playlistSongSortType
import nirmal.auric.music.utils.dataStore

/** A stored playlist, which the route names, and its entries in the stored sort order. */
@HiltViewModel
class LocalPlaylistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Throws IllegalStateException at construction when saved state has no playlistId, so the view
     * model never exists without one.
     */
    val playlistId: String = checkNotNull(savedStateHandle["playlistId"])

    /** Null until it is read, and once it is deleted. */
    val playlist = database.playlist(playlistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    /** The custom order is the entries' positions, which the user gives by dragging; it has no direction. */
    val playlistSongs =
        combine(
            database.playlistSongEntries(playlistId),
            context.dataStore.data.playlistSongSortType(),
            context.dataStore.data.sortDescending(playlistSongSortDescendingKey),
        ) { songs, sortType, descending ->
            when (sortType) {
                // Kept in the order the database returns, and never reversed.
                PlaylistSongSortType.CUSTOM -> songs
                PlaylistSongSortType.CREATE_DATE -> songs.sortedBy { it.map.id }
                // Lowercased so that case does not split the order: "abba" sorts before "Beatles",
                // where a plain comparison would put the capital B first.
                PlaylistSongSortType.NAME -> songs.sortedBy { it.song.song.title.lowercase() }
                // All artist names that ArtistNameSelector picks are joined with no separator, so
                // a song by "A" and "B" sorts as "ab"; sortedBy is stable, so ties keep their
                // database order.
                PlaylistSongSortType.ARTIST -> songs.sortedBy { it.song.artists.joinToString(separator = "", transform = ArtistNameSelector).lowercase() }
                PlaylistSongSortType.PLAY_TIME -> songs.sortedBy { it.song.song.totalPlayTime }
            }.reversedIf(descending && sortType != PlaylistSongSortType.CUSTOM)
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
