/*
 * Gathers what an artist screen shows for the artistId in saved state. The service's artist page
 * is fetched through loaded, each section's items are passed through filterExplicit, and sections
 * left with no items are dropped. Three database streams give the stored artist, its songs by
 * creation date and its albums. toggleSubscription prefers the stored row, falls back to an entity
 * built from the loaded page, and toggles its bookmark on the IO dispatcher.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.ArtistEntity

/**
 * The page of the route's `artistId` from the streaming service (explicit items left out when the
 * setting hides them), its stored row, whose bookmark is the subscription, and its stored songs
 * and albums.
 */
@HiltViewModel
class ArtistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val artistId = savedStateHandle.get<String>("artistId")!!

    val artistPage =
        loaded {
            // Result.map runs only on success, so a failed fetch passes its failure on untouched.
            YouTube.artist(artistId).map { page ->
                page.copy(sections = page.sections.map { it.copy(items = it.items.filterExplicit(context)) }.filter { it.items.isNotEmpty() })
            }
        }

    val libraryArtist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Always ordered by CREATE_DATE here, whatever song sort the library settings hold.
     */
    val librarySongs = database.artistSongs(artistId, SongSortType.CREATE_DATE).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val libraryAlbums = database.artistAlbums(artistId).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** Subscribes to the artist, storing it when it is not stored, or unsubscribes. */
    fun toggleSubscription() {
        // For example, while the page is still loading and the artist is not stored, both sources
        // are null and the call returns without doing anything.
        val artist = libraryArtist.value ?: artistPage.value?.artist?.let { ArtistEntity(id = it.id, name = it.title, thumbnailUrl = it.thumbnail) } ?: return
        // The bookmark write runs on the IO dispatcher, off the main thread, and is cancelled if
        // the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.IO) { database.toggleBookmark(artist) }
    }
}
