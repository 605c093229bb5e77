/*
 * Feeds the album filter, sort type and sort direction stored in preferences into sectionItems,
 * which runs database.albums with them. LIBRARY and CREATE_DATE are passed as fallbacks for when
 * no value is stored. Opening the screen also starts syncUtils.syncLikedAlbums in viewModelScope
 * without waiting for it.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.constants.albumFilterKey
import nirmal.auric.music.constants.albumSortDescendingKey
import nirmal.auric.music.constants.albumSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.ui.screens.library.AlbumFilterPreferenceFlow
import nirmal.auric.music.ui.screens.library.AlbumSortPreferenceFlow
import nirmal.auric.music.ui.screens.library.sectionItems
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/** The albums of the library's albums section, as its stored filter and sort choose them. */
@HiltViewModel
class LibraryAlbumsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    syncUtils: SyncUtils,
) : ViewModel() {
    val allAlbums =
        sectionItems(
            filter = AlbumFilterPreferenceFlow(context.dataStore.data, albumFilterKey, AlbumFilter.LIBRARY),
            sortType = AlbumSortPreferenceFlow(context.dataStore.data, albumSortTypeKey, AlbumSortType.CREATE_DATE),
            descending = context.dataStore.data.sortDescending(albumSortDescendingKey),
            query = database::albums,
        )

    init {
        // Runs on every construction, so a screen whose ViewModel was cleared syncs again when
        // reopened; the sync is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch { syncUtils.syncLikedAlbums() }
    }
}
