/*
 * Feeds the stored artist filter, sort type and direction into sectionItems over database.artists,
 * with LIBRARY and CREATE_DATE as fallbacks. Unlike the album, playlist and song sections, it
 * starts no sync when constructed. Instead, sync exposes the subscription sync as a suspend call,
 * so the caller decides when it runs and can wait for it to finish.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.constants.ArtistFilter
import nirmal.auric.music.constants.ArtistSortType
import nirmal.auric.music.constants.artistFilterKey
import nirmal.auric.music.constants.artistSortDescendingKey
import nirmal.auric.music.constants.artistSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.ArtistFilterFlow
import nirmal.auric.music.ui.screens.library.ArtistSortTypeFlow
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/** The artists of the library's artists section, as its stored filter and sort choose them. */
@HiltViewModel
class LibraryArtistsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    /**
     * Recomputed whenever the stored filter, sort type or direction changes, because all three are
     * flows over the same DataStore data.
     */
    val allArtists =
        sectionItems(
            filter = ArtistFilterFlow(context.dataStore.data, artistFilterKey, ArtistFilter.LIBRARY),
            sortType = ArtistSortTypeFlow(context.dataStore.data, artistSortTypeKey, ArtistSortType.CREATE_DATE),
            descending = context.dataStore.data.sortDescending(artistSortDescendingKey),
            query = database::artists,
        )

    /** Brings the account's subscribed artists into the library. */
    suspend fun sync() = syncUtils.syncArtistsSubscriptions()
}
