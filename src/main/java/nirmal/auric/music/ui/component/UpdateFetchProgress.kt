/*
 * Sets the status line shown while each song is fetched.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import nirmal.auric.music.models.MediaMetadata

internal fun updateFetchProgress(
    index: Int,
    song: MediaMetadata,
    songsToDownload: MutableState<List<MediaMetadata>>,
    progressText: MutableState<String>
) {
    // The index is zero-based, so index 0 of 12 songs reads "Fetching 1/12: " followed by the
    // title.
    progressText.value = "Fetching ${index + 1}/${songsToDownload.value.size}: ${song.title}"
}
