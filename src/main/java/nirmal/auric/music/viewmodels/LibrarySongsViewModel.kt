/*
 * Feeds the stored song filter, sort type and direction into sectionItems over database.songs,
 * falling back to LIKED and CREATE_DATE. Construction runs the liked-songs sync and then the
 * library-songs sync in one coroutine, without waiting for either.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.SongFilter
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.songFilterKey
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.playback.DownloadUtil
import nirmal.auric.music.ui.screens.library.SongFilterFlow
import nirmal.auric.music.ui.screens.library.SongSortTypeFlow
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/** The songs of the library's songs section, as its stored filter and sort choose them. */
@HiltViewModel
class LibrarySongsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    downloadUtil: DownloadUtil,
    syncUtils: SyncUtils,
) : ViewModel() {
    /**
     * Any change to the stored filter, sort type or direction reruns the query, since all three
     * are flows over the same DataStore data.
     */
    val allSongs =
        sectionItems(
            filter = SongFilterFlow(context.dataStore.data, songFilterKey, SongFilter.LIKED),
            sortType = SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE),
            descending = context.dataStore.data.sortDescending(songSortDescendingKey),
            query = database::songs,
        )

    init {
        // Sequential: the library sync starts only after the liked sync returns, and an exception
        // from the first skips the second.
        viewModelScope.launch {
            syncUtils.syncLikedSongs()
            syncUtils.syncLibrarySongs()
        }
    }
}
