/*
 * Lists the stored playlists through sectionItems with a constant Unit filter, so only the stored
 * playlist sort type and direction change the query. The query lambda ignores its filter argument.
 * Construction starts the saved-playlists sync without waiting for it.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.playlistSortDescendingKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.playlistSortType
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/** The stored playlists of the library's playlists section, in their stored sort. */
@HiltViewModel
class LibraryPlaylistsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    syncUtils: SyncUtils,
) : ViewModel() {
    val allPlaylists =
        sectionItems(
            filter = flowOf(Unit),
            sortType = context.dataStore.data.playlistSortType(),
            descending = context.dataStore.data.sortDescending(playlistSortDescendingKey),
            query = { _, sortType -> database.playlists(sortType) },
        )

    init {
        // Cancelled with viewModelScope if the ViewModel is cleared before the sync finishes.
        viewModelScope.launch { syncUtils.syncSavedPlaylists() }
    }
}
