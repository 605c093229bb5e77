/*
 * Holds ready-made composable content slots for the YouTube playlist menu: dialog button labels, a
 * close image, three playback icons, and matching text and icon pairs for menu items. Each value
 * is a val built once when the object is first used, so every caller shares the same lambda
 * instance and no new one is created per recomposition. None keep state. Each one reads string and
 * drawable resources and MaterialTheme colors only when it is composed. Callers place a Text slot
 * and the Icon slot with the matching name prefix together.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R
import nirmal.auric.music.constants.listThumbnailSize

/** Shared, state-free content slots used by the YouTube playlist menu. */
internal object ComposableSingletonsYouTubePlaylistMenuKt {
    /**
     * The receiver is RowScope so this lambda can fill a Material 3 button's content slot. The
     * label comes from the platform's android.R cancel string, not from the app's resources.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(android.R.string.cancel)
        )
    }

    /**
     * Has the same RowScope shape as cancelButtonText and uses the platform's ok string.
     */
    val okButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(android.R.string.ok)
        )
    }

    /**
     * Has no RowScope receiver, so it fits any plain composable slot, such as a dialog's text.
     */
    val alreadyInPlaylistText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.already_in_playlist)
        )
    }

    /**
     * Uses Image with a ColorFilter tint instead of Icon. It is sized to listThumbnailSize so it
     * lines up with list thumbnails, and it is tinted onBackground.
     */
    val closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.close),
            contentDescription = null,
            modifier = Modifier.size(size = listThumbnailSize),
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colorScheme.onBackground
            )
        )
    }

    /**
     * The play, shuffle and radio icons share a fixed 28.dp size and the onSurfaceVariant tint.
     * Changing one without the others makes them uneven.
     */
    val playIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.play),
            contentDescription = null,
            modifier = Modifier.size(size = 28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val shuffleIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.shuffle),
            contentDescription = null,
            modifier = Modifier.size(size = 28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val radioIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.radio),
            contentDescription = null,
            modifier = Modifier.size(size = 28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val playNextText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.play_next)
        )
    }

    /**
     * This and the other menu-item icons set no size or tint, so they use Icon's default size and
     * the current content color.
     */
    val playNextIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.playlist_play),
            contentDescription = null
        )
    }

    val addToQueueText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_to_queue)
        )
    }

    val addToQueueIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.queue_music),
            contentDescription = null
        )
    }

    val addToPlaylistText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_to_playlist)
        )
    }

    val addToPlaylistIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.playlist_add),
            contentDescription = null
        )
    }

    /**
     * The label is a literal rather than a string resource, so it reads the same in every locale.
     */
    val advanceDownloadText: @Composable () -> Unit = {
        Text(
            text = "Advance Download"
        )
    }

    val advanceDownloadIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.download),
            contentDescription = null
        )
    }

    val shareText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.share)
        )
    }

    val shareIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.share),
            contentDescription = null
        )
    }

    val selectText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.select)
        )
    }

    /**
     * Uses the select_all drawable and pairs with selectText above.
     */
    val selectIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.select_all),
            contentDescription = null
        )
    }
}
