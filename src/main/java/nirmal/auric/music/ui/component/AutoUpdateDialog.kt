/*
 * Shows a dialog offering an update. Its text names release.version, and its confirm button opens
 * release.url with an ACTION_VIEW intent and then dismisses the dialog.
 */
package nirmal.auric.music.ui.component

import android.content.Intent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import nirmal.auric.music.R
import nirmal.auric.music.utils.Updater

/** Tells of a newer [release]; its update button opens the release's page. */
@Composable
fun AutoUpdateDialog(
    release: Updater.Release,
    onDismiss: () -> Unit,
) {
    // The composition's context is captured here so that the button's click can start the viewing
    // activity.
    val context = LocalContext.current
    // The icon, title and cancel label are fixed slot lambdas. Only the body text and the confirm
    // button depend on the release.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = ComposableSingletonsAutoUpdateDialogKt.lambda843044750,
        title = ComposableSingletonsAutoUpdateDialogKt.lambda1317070733,
        text = { Text(stringResource(R.string.update_available_text, release.version)) },
        confirmButton = {
            TextButton(onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, release.url.toUri()))
                onDismiss()
            }) { Text(stringResource(R.string.update)) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsAutoUpdateDialogKt.lambda1800078354) },
    )
}
