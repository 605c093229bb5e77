/*
 * Reports a playlist fetch exception through a short toast that includes its message, then calls
 * onDismiss.
 */
package nirmal.auric.music.ui.component

import android.content.Context
import android.widget.Toast

internal fun showFetchError(
    context: Context,
    exception: Exception,
    onDismiss: () -> Unit
) {
    Toast.makeText(context, "Error fetching playlist: ${exception.message}", Toast.LENGTH_SHORT).show()
    onDismiss()
}
