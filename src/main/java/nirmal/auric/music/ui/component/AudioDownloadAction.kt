/*
 * Wraps one audio stream format as a no-argument click handler that downloads that stream to the
 * chosen location and then closes the dialog.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.echo.innertube.models.response.PlayerResponse
import nirmal.auric.music.models.MediaMetadata

internal class AudioDownloadAction(
    private val context: Context,
    private val format: PlayerResponse.StreamingData.Format,
    private val mediaMetadata: MediaMetadata,
    private val onDismiss: () -> Unit,
    private val downloadLocation: MutableState<Uri>
) : () -> Unit {
    override fun invoke() {
        // The file name is the title plus _audio.m4a when the MIME type contains mp4, otherwise
        // _audio.webm; e.g. Song with audio/mp4 gives Song_audio.m4a.
        downloadFile(
            context,
            format.url ?: "",
            mediaMetadata.title + "_audio." + if (format.mimeType.contains("mp4")) "m4a" else "webm",
            downloadLocation.value
        )
        onDismiss()
    }
}
