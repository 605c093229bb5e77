/*
 * Reads the artist id from the saved navigation state and turns it into two streams: the stored
 * artist row, and that artist's stored songs sorted by the song sort settings kept in the
 * preferences DataStore. The filter is a flow of one value, so sectionItems always runs
 * database.artistSongs for this one id, and only the stored sort type and direction can change
 * what it gives.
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
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.SongSortTypeFlow
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.dataStore

/** The stored songs of the route's `artistId`, sorted as the library's songs are. */
@HiltViewModel
class ArtistSongsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The !! makes construction throw when the route carries no artistId; no default is supplied.
     */
    private val artistId = savedStateHandle.get<String>("artistId")!!

    /**
     * Holds null until the database flow first emits; collection starts with the first subscriber
     * and then keeps running for the ViewModel's life.
     */
    val artist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * CREATE_DATE is passed as the fallback sort type for when the preference holds none.
     */
    val songs =
        sectionItems(
            filter = flowOf(artistId),
            sortType = SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE),
            descending = context.dataStore.data.sortDescending(songSortDescendingKey),
            query = database::artistSongs,
        )
}
