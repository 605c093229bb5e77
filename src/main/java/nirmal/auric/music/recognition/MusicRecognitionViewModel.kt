/*
 * Runs one recognition at a time for the UI. startListening records RECORD_SECONDS of sound with
 * Microphone, sends it through ShazamRepository and publishes the outcome in state, and
 * stopListening cancels it. findSong and findSongOnYouTube look up a recognized track in the
 * catalog by search.
 */
package nirmal.auric.music.recognition

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.SongItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nirmal.auric.music.ui.menu.songLink

@HiltViewModel
class MusicRecognitionViewModel @Inject constructor(
    private val repository: ShazamRepository,
) : ViewModel() {
    /**
     * Writable only here; the UI sees it read-only through state.
     */
    private val mutableState = MutableStateFlow<RecognitionState>(RecognitionState.Idle)
    val state: StateFlow<RecognitionState> = mutableState

    private var listening: Job? = null

    /** Records a few seconds and asks the service what they are; [state] follows. */
    fun startListening() {
        // A new start cancels one under way, so only the latest recognition sets state.
        listening?.cancel()
        mutableState.value = RecognitionState.Listening
        listening =
            viewModelScope.launch {
                mutableState.value =
                    try {
                        val samples = Microphone.record(RECORD_SECONDS)
                        // A null track becomes NotFound, and a failed result throws from
                        // getOrThrow and becomes Error.
                        repository.recognize(samples, Microphone.SAMPLE_RATE).getOrThrow()
                            ?.let(RecognitionState::Success) ?: RecognitionState.NotFound
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown rather than shown as an error; the canceller
                        // sets state itself.
                        throw e
                    } catch (e: Exception) {
                        RecognitionState.Error(e.message ?: e.javaClass.simpleName)
                    }
            }
    }

    /** Stops a recording under way. */
    fun stopListening() {
        // Acts only while state is Listening, which covers both recording and waiting for the
        // service; a result or error already shown stays.
        if (mutableState.value != RecognitionState.Listening) return
        listening?.cancel()
        mutableState.value = RecognitionState.Idle
    }

    /** The catalog's song that [track] names: the first song found by its title and artist. */
    suspend fun findSong(track: Track): SongItem? =
        YouTube.search("${track.title} ${track.artist}", YouTube.SearchFilter.FILTER_SONG)
            .getOrNull()?.items?.filterIsInstance<SongItem>()?.firstOrNull()

    /** The link of the catalog's song that [track] names; null when none is found. */
    suspend fun findSongOnYouTube(track: Track): String? = findSong(track)?.let { songLink(it.id) }

    companion object {
        /**
         * Seconds of sound per attempt, or 132,300 samples at 44,100 Hz.
         */
        const val RECORD_SECONDS = 3
    }
}
