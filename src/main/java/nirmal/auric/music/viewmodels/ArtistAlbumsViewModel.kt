package nirmal.auric.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.db.MusicDatabase

/** The stored albums of the route's `artistId`, the newest first. */
@HiltViewModel
class ArtistAlbumsViewModel @Inject constructor(
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val artistId = savedStateHandle.get<String>("artistId")!!

    val artist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    val albums = database.artistAlbums(artistId).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
