/*
 * Holds ready-made composable lambdas that draw the icons and labels for the playlist edit dialog,
 * its confirm dialog and the playlist dropdown menu, so callers can pass them straight into slot
 * parameters. Each lambda looks up its drawable, string or theme color only when it runs inside
 * composition, so the values can live in a plain object with no Compose context. Every icon sets a
 * null content description, so accessibility services treat it as decorative.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

object PlaylistMenuKt {

    //Region: Dialog icons

    val editIcon = @Composable { Icon(painter = painterResource(R.drawable.edit), contentDescription = null) }

    //EndRegion

    //Region: Dialog Text & Button

    val editPlaylistText: @Composable () -> Unit = { Text(text = stringResource(R.string.edit_playlist)) }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so this lambda can be
     * passed as a button's content. It uses the platform's cancel string rather than an app
     * string.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(android.R.string.cancel)) }

    val okButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(android.R.string.ok)) }

    //EndRegion

    //Region: Confirm dialog Button


    val confirmCancelText: @Composable RowScope.() -> Unit = { Text(text = stringResource(android.R.string.cancel)) }

    /**
     * This has the same receiver type as the edit dialog's button labels, so either pair fits a
     * button content slot.
     */
    val confirmOkText: @Composable RowScope.() -> Unit = { Text(text = stringResource(android.R.string.ok)) }

    //EndRegion

    //Region: DropDown menu icons

    val playIcon = @Composable {
        // The three dropdown icons are fixed at 28 dp and tinted with the theme's onSurfaceVariant
        // color. The color is read on each composition, so the icons follow theme changes.
        Icon(painter = painterResource(R.drawable.play), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    val shuffleIcon = @Composable {
        Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    val shareIcon = @Composable {
        Icon(painter = painterResource(R.drawable.share), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    //EndRegion

    //Region: DropDown menu Text & Button

    val startRadioText: @Composable () -> Unit = { Text(text = stringResource(R.string.start_radio)) }

    /**
     * This icon and the item icons after it use the default Icon size and tint.
     */
    val radioIcon = @Composable { Icon(painter = painterResource(R.drawable.radio), contentDescription = null) }

    val playNextText: @Composable () -> Unit = { Text(text = stringResource(R.string.play_next)) }

    val playlistPlayIcon = @Composable { Icon(painter = painterResource(R.drawable.playlist_play), contentDescription = null) }

    val addToQueueText: @Composable () -> Unit = { Text(text = stringResource(R.string.add_to_queue)) }

    val queueMusicIcon = @Composable { Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null) }

    val editText: @Composable () -> Unit = { Text(text = stringResource(R.string.edit)) }

    val editItemIcon = @Composable { Icon(painter = painterResource(R.drawable.edit), contentDescription = null) }

    /**
     * The text is a string literal rather than a string resource, so it reads the same in every
     * locale.
     */
    val advanceDownloadText: @Composable () -> Unit = { Text(text = "Advance Download") }

    val downloadIcon = @Composable { Icon(painter = painterResource(R.drawable.download), contentDescription = null) }

    val deleteText: @Composable () -> Unit = { Text(text = stringResource(R.string.delete)) }

    val deleteIcon = @Composable { Icon(painter = painterResource(R.drawable.delete), contentDescription = null) }

    val shareText: @Composable () -> Unit = { Text(text = stringResource(R.string.share)) }

    val shareItemIcon = @Composable { Icon(painter = painterResource(R.drawable.share), contentDescription = null) }

    //EndRegion
}
