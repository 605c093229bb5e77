/*
 * Fetches every song of a playlist as MediaMetadata and routes the outcome to applyFetchedSongs,
 * or to showFetchError if anything throws. Both handlers run on Dispatchers.Main because they show
 * toasts and write Compose state.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import androidx.compose.runtime.MutableState
import com.echo.innertube.YouTube
import com.echo.innertube.utils.completedLibrary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata

// Loads the full playlist and hands the result to the UI on the main thread.
internal suspend fun fetchPlaylistSongs(
    playlistId: String,
    context: Context,
    onDismiss: () -> Unit,
    songsToDownload: MutableState<List<MediaMetadata>>,
    isFetchingSongs: MutableState<Boolean>
) {
    try {
        // A failed Result or a missing songs list both collapse to null here, which
        // applyFetchedSongs treats as a failed fetch.
        val fetchedSongs = YouTube.playlist(playlistId)
            .completedLibrary()
            .getOrNull()
            ?.songs
            ?.map { it.toMediaMetadata() }

        withContext(Dispatchers.Main) {
            applyFetchedSongs(
                context = context,
                fetchedSongs = fetchedSongs,
                onDismiss = onDismiss,
                songsToDownload = songsToDownload,
                isFetchingSongs = isFetchingSongs
            )
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showFetchError(context, e, onDismiss)
        }
    }
}
