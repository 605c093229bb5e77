/*
 * Walks the song list one at a time, turns each song into a direct stream URL through
 * YouTube.player, hands it to startSongDownload, and finally reports the tally through
 * finishDownloadQueue. Progress state is updated before each song, and every call that touches the
 * UI switches to the main dispatcher.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.echo.innertube.YouTube
import com.echo.innertube.models.YouTubeClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nirmal.auric.music.models.MediaMetadata

internal suspend fun downloadPlaylistSongs(
    songsToDownload: MutableState<List<MediaMetadata>>,
    progress: MutableFloatState,
    progressText: MutableState<String>,
    selectedFormat: MutableState<DownloadType>,
    context: Context,
    downloadLocation: MutableState<Uri>,
    onDismiss: () -> Unit
) {
    var successCount = 0
    val songs = songsToDownload.value

    songs.forEachIndexed { index, song ->
        progress.floatValue = index.toFloat() / songsToDownload.value.size

        withContext(Dispatchers.Main) {
            updateFetchProgress(index, song, songsToDownload, progressText)
        }

        try {
            val response = YouTube.player(song.id, client = YouTubeClient.ANDROID_VR_NO_AUTH)
            val format = response.getOrNull()?.streamingData?.adaptiveFormats
            // Audio: best-bitrate mp4 audio stream; video: tallest mp4 video stream
            val downloadUrl = if (selectedFormat.value == DownloadType.Audio) {
                format
                    ?.filter { it.mimeType.startsWith("audio/mp4") }
                    ?.maxByOrNull { it.bitrate }
                    ?.url
            } else {
                format
                    ?.filter { it.mimeType.startsWith("video/mp4") }
                    ?.maxByOrNull { it.height ?: 0 }
                    ?.url
            }

            // Returning from the lambda skips only this song, like continue, and the song is not
            // counted.
            if (downloadUrl.isNullOrEmpty()) return@forEachIndexed

            val fileExtension = if (selectedFormat.value == DownloadType.Audio) "m4a" else "mp4"
            // A slash in the title becomes an underscore so it cannot act as a path separator.
            val fileName = "${song.title.replace("/", "_")}.${fileExtension}"

            withContext(Dispatchers.Main) {
                startSongDownload(context, downloadUrl, fileName, downloadLocation)
            }

            // A song is counted once startSongDownload returns without throwing; any exception is
            // printed and the loop moves on to the next song.
            successCount++
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    withContext(Dispatchers.Main) {
        finishDownloadQueue(context, successCount, onDismiss, progress, progressText)
    }
}
