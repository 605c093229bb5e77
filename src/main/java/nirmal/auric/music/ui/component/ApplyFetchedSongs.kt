/*
 * Writes a playlist fetch result into Compose state: a non-null list becomes the download queue,
 * while null shows a short toast and calls onDismiss.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import nirmal.auric.music.models.MediaMetadata

internal fun applyFetchedSongs(
    context: Context,
    fetchedSongs: List<MediaMetadata>?,
    onDismiss: () -> Unit,
    songsToDownload: MutableState<List<MediaMetadata>>,
    isFetchingSongs: MutableState<Boolean>
) {
    if (fetchedSongs != null) {
        songsToDownload.value = fetchedSongs
    } else {
        Toast.makeText(context, "Failed to fetch playlist songs", Toast.LENGTH_SHORT).show()
        onDismiss()
    }
    // Cleared on both paths so the loading state ends whether or not songs arrived.
    isFetchingSongs.value = false
}
