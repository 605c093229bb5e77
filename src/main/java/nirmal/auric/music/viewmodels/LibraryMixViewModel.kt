/*
 * Merges three database streams, liked albums, liked artists and playlists, with the stored mix
 * sort type and direction, and sorts the merged list in memory. combine waits until all five
 * sources have emitted, then recomputes on any change. Construction launches the album, artist and
 * playlist syncs one after another in a single coroutine.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.constants.ArtistFilter
import nirmal.auric.music.constants.ArtistSortType
import nirmal.auric.music.constants.MixSortType
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.constants.mixSortDescendingKey
import nirmal.auric.music.constants.mixSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.ui.screens.library.MixSortTypeFlow
import nirmal.auric.music.ui.screens.library.reversedIf
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/**
 * The library's mix: the bookmarked albums and artists and the stored playlists in one list
 * ([Album], [Artist] and [Playlist] items), by the time they were saved or by name.
 */
@HiltViewModel
class LibraryMixViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    syncUtils: SyncUtils,
) : ViewModel() {
    val allItems =
        combine(
            database.albums(AlbumFilter.LIKED, AlbumSortType.CREATE_DATE),
            database.artists(ArtistFilter.LIKED, ArtistSortType.CREATE_DATE),
            database.playlists(PlaylistSortType.CREATE_DATE),
            MixSortTypeFlow(context.dataStore.data, mixSortTypeKey, MixSortType.CREATE_DATE),
            context.dataStore.data.sortDescending(mixSortDescendingKey),
        ) { albums, artists, playlists, sortType, descending ->
            val items: List<Any> = albums + artists + playlists
            // Items are held as Any, so each branch tells them apart by type; anything that is
            // neither Album nor Artist goes through the cast to Playlist.
            when (sortType) {
                // Albums and artists sort by when they were bookmarked and playlists by when they
                // were created, all on one timeline; for example, an album bookmarked at 300 sorts
                // after a playlist created at 200.
                MixSortType.CREATE_DATE -> items.sortedBy {
                    when (it) {
                        is Album -> it.album.bookmarkedAt
                        is Artist -> it.artist.bookmarkedAt
                        else -> (it as Playlist).playlist.createdAt
                    }
                }
                // Lowercasing makes the name order ignore case, so "b" follows "Abba" and "ABBA"
                // compares equal to "abba".
                MixSortType.NAME -> items.sortedBy {
                    when (it) {
                        is Album -> it.album.title
                        is Artist -> it.artist.name
                        else -> (it as Playlist).playlist.name
                    }.lowercase()
                }
            }.reversedIf(descending)
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init {
        // The three syncs run in sequence in one coroutine, so an exception from an earlier one
        // skips the later ones.
        viewModelScope.launch {
            syncUtils.syncLikedAlbums()
            syncUtils.syncArtistsSubscriptions()
            syncUtils.syncSavedPlaylists()
        }
    }
}
