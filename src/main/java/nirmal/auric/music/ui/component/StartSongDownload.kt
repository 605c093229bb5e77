/*
 * Starts one file download, passing downloadFile the location held in state as it stands at call
 * time.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal fun startSongDownload(
    context: Context,
    url: String,
    fileName: String,
    downloadLocation: MutableState<Uri>
) {
    downloadFile(context, url, fileName, downloadLocation.value)
}
