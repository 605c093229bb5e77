/*
 * Draws one row of a lazy list of video formats. It looks up the format by index and shows its
 * height and its MIME type up to the first semicolon. Clicking the row runs a remembered
 * VideoDownloadAction.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.echo.innertube.models.response.PlayerResponse
import nirmal.auric.music.R
import nirmal.auric.music.models.MediaMetadata

internal class VideoItemContent(
    private val items: List<PlayerResponse.StreamingData.Format>,
    private val context: Context,
    private val mediaMetadata: MediaMetadata,
    private val onDismiss: () -> Unit,
    private val downloadLocation: MutableState<Uri>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // The title shows the height; e.g. a format with height 1080 shows as Video 1080p.
        DownloadOptionItem(
            icon = R.drawable.video,
            title = "Video ${item.height}p",
            subtitle = item.mimeType.split(";")[0],
            onClick = remember(context, item, mediaMetadata, onDismiss) {
                // downloadLocation is not a remember key. The action reads its value only when
                // clicked, so a location changed later still takes effect.
                VideoDownloadAction(context, item, mediaMetadata, onDismiss, downloadLocation)
            }
        )
    }
}
