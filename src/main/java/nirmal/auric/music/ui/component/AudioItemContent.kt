/*
 * Draws one row of a lazy list of audio formats. It looks up the format by index and shows its
 * bitrate and its MIME type up to the first semicolon, which drops the codec parameters. Clicking
 * the row runs a remembered AudioDownloadAction.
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

internal class AudioItemContent(
    private val items: List<PlayerResponse.StreamingData.Format>,
    private val context: Context,
    private val mediaMetadata: MediaMetadata,
    private val onDismiss: () -> Unit,
    private val downloadLocation: MutableState<Uri>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        DownloadOptionItem(
            icon = R.drawable.music_note,
            title = "Audio (${item.bitrate / 1000}kbps)",
            subtitle = item.mimeType.split(";")[0],
            onClick = remember(context, item, mediaMetadata, onDismiss) {
                AudioDownloadAction(context, item, mediaMetadata, onDismiss, downloadLocation)
            }
        )
    }
}
