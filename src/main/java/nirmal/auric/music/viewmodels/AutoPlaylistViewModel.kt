/*
 * Reads which auto playlist to show from the saved "playlist" argument and lists its songs by
 * querying database.songs with one fixed SongFilter. Sort type and direction follow the stored
 * song sort settings. Any value other than DOWNLOADED maps to the liked filter. Opening the liked
 * playlist also starts syncUtils.syncLikedSongs on the IO dispatcher from init.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.SongFilter
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.SongSortTypeFlow
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/**
 * The songs of an auto playlist, which the route names ([LIKED] or [DOWNLOADED]), sorted as the
 * library's songs are. The liked songs are brought in step with the account's on opening.
 */
@HiltViewModel
class AutoPlaylistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
    syncUtils: SyncUtils,
) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException at construction when the argument is absent.
     */
    val playlist: String = checkNotNull(savedStateHandle["playlist"])

    val songs =
        sectionItems(
            filter = flowOf(if (playlist == DOWNLOADED) SongFilter.DOWNLOADED else SongFilter.LIKED),
            sortType = SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE),
            descending = context.dataStore.data.sortDescending(songSortDescendingKey),
            query = database::songs,
        )

    init {
        // The sync is launched, not awaited, so the list can show stored songs at once; it is
        // cancelled with viewModelScope if the ViewModel is cleared.
        if (playlist == LIKED) viewModelScope.launch(Dispatchers.IO) { syncUtils.syncLikedSongs() }
    }

    /**
     * These strings must match the value the route puts under "playlist"; only LIKED starts a
     * sync.
     */
    companion object {
        const val LIKED = "liked"
        const val DOWNLOADED = "downloaded"
    }
}
