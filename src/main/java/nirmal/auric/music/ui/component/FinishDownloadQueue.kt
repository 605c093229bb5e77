/*
 * Marks a download batch complete: progress jumps to 1, the status text and a long toast report
 * how many downloads were queued, then onDismiss runs.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal fun finishDownloadQueue(
    context: Context,
    successCount: Int,
    onDismiss: () -> Unit,
    progress: MutableFloatState,
    progressText: MutableState<String>
) {
    progress.floatValue = 1f
    progressText.value = "Done! queued $successCount downloads."
    Toast.makeText(context, "Queued $successCount downloads", Toast.LENGTH_LONG).show()
    onDismiss()
}
