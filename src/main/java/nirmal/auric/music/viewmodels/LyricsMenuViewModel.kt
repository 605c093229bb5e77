/*
 * Backs the lyrics menu. search runs a provider search through LyricsHelper and publishes the
 * tracks and a loading flag. refetchLyrics asks the helper to fetch the lyrics again, and choose
 * writes the picked track's lyrics to the database. isOnline follows connectivity from the moment
 * the view model is built.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.api.LrcLibService
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.LyricsEntity
import nirmal.auric.music.lyrics.LyricsHelper
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.utils.NetworkConnectivityObserver

/** The lyrics menu: fetches a song's lyrics again, or searches the provider for another match and stores it. */
@HiltViewModel
class LyricsMenuViewModel @Inject constructor(
    private val lyricsHelper: LyricsHelper,
    private val database: MusicDatabase,
    networkConnectivity: NetworkConnectivityObserver,
) : ViewModel() {
    /**
     * Seeded with the connection state at construction so the value is right before the observer
     * first emits; Eagerly keeps it collected for the view model's whole life.
     */
    val isOnline: StateFlow<Boolean> =
        networkConnectivity.networkStatus.stateIn(viewModelScope, SharingStarted.Eagerly, networkConnectivity.isCurrentlyConnected())

    /** What the last search found, and whether one runs. */
    val results = MutableStateFlow<List<LrcLibService.Track>>(emptyList())
    val isLoading = MutableStateFlow(false)
    private var searchJob: Job? = null

    fun search(title: String, artist: String) {
        // Cancelling the earlier search means a slow earlier answer can never overwrite the
        // results of a newer one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            isLoading.value = true
            results.value = lyricsHelper.search(title, artist)
            // Reached only when the search returns; a cancelled search leaves the flag as the
            // newer search set it.
            isLoading.value = false
        }
    }

    fun refetchLyrics(mediaMetadata: MediaMetadata) {
        viewModelScope.launch { lyricsHelper.refetchLyrics(mediaMetadata) }
    }

    /** Stores [track]'s lyrics as the song's. */
    fun choose(mediaId: String, track: LrcLibService.Track) {
        // A track without lyrics is ignored, and any lyrics already stored stay as they are.
        val lyrics = track.lyrics ?: return
        // Written on the IO dispatcher, and nothing is published when the write finishes.
        viewModelScope.launch(Dispatchers.IO) { database.upsert(LyricsEntity(mediaId, lyrics)) }
    }
}
