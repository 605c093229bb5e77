package nirmal.auric.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.utils.reportException

/** The album of the route's `albumId` from the database; an album not stored is fetched and stored first. */
@HiltViewModel
class AlbumViewModel @Inject constructor(
    database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val albumId = savedStateHandle.get<String>("albumId")!!

    /** The stored album with its artists and songs; null until it is stored. */
    val albumWithSongs = database.albumWithSongs(albumId).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            if (database.album(albumId).first() == null) {
                YouTube.album(albumId).onSuccess { database.insert(it) }.onFailure(::reportException)
            }
        }
    }
}
