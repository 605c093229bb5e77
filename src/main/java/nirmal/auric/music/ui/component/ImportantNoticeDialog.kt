/*
 * Shows a notice dialog whose confirm area stacks three full-width buttons: two open web addresses
 * through the current Context, and the third calls onDismiss, which back presses and outside taps
 * also call.
 */
package nirmal.auric.music.ui.component

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

@Composable
fun ImportantNoticeDialog(onDismiss: () -> Unit) {
    // Read during composition because the click lambdas run later, outside composition, and need a
    // Context to start activities.
    val context = LocalContext.current
    val maskkSupportUrl = "https://support.example/"
    val discordUrl = "https://discord.gg/exampleinvite"

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {

        },
        text = {

        },
        confirmButton = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Each link button wraps its address in an ACTION_VIEW intent so the system picks
                // an app to open it, and the dialog stays shown afterwards.
                Button(
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(discordUrl))
                        context.startActivity(intent)
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.notice_discord))
                }

                Button(
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(maskkSupportUrl))
                        context.startActivity(intent)
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.notice_support))
                }

                // The dialog keeps no visibility state, so the caller must stop showing it when
                // onDismiss fires.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.close))
                }
            }
        }
    )
}
