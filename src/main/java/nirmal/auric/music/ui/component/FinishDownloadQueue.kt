package nirmal.auric.music.ui.component

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal fun finishDownloadQueue(
    context: Context,
    successCount: Ref.IntRef,
    onDismiss: () -> Unit,
    progress: MutableFloatState,
    progressText: MutableState<String>
) {
    // Set to full whatever the success count, which the text reports separately.
    progress.floatValue = 1f
    progressText.value = "Done! queued ${successCount.element} downloads."
    Toast.makeText(context, "Queued ${successCount.element} downloads", Toast.LENGTH_LONG).show()
    // Dismissed last, after the toast and final text are set.
    onDismiss()
}
