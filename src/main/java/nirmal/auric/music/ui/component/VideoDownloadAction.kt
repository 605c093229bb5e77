/*
 * Wraps one video stream format as a no-argument click handler that downloads that stream to the
 * chosen location and then closes the dialog.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.echo.innertube.models.response.PlayerResponse
import nirmal.auric.music.models.MediaMetadata

internal class VideoDownloadAction(
    private val context: Context,
    private val format: PlayerResponse.StreamingData.Format,
    private val mediaMetadata: MediaMetadata,
    private val onDismiss: () -> Unit,
    private val downloadLocation: MutableState<Uri>
) : () -> Unit {
    override fun invoke() {
        // The name is the title, an underscore, the height and p.mp4, whatever the MIME type; e.g.
        // Song at height 720 gives Song_720p.mp4.
        downloadFile(
            context,
            format.url ?: "",
            mediaMetadata.title + "_" + format.height + "p.mp4",
            downloadLocation.value
        )
        onDismiss()
    }
}
