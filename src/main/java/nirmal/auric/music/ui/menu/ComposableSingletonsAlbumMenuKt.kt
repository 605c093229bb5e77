/*
 * Holds a fixed set of small composable lambdas for an album menu: a heading, a spacer, an empty
 * row slot, icons, text labels and a progress spinner. Each one is a val on a singleton object, so
 * it is built once when the object initializes and every read returns that same instance. None of
 * them captures outside state, so each draws the same content every time it is invoked. The play,
 * shuffle and share icons share a 28.dp size and onSurfaceVariant tint, while the other icons keep
 * Icon's defaults.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAlbumMenuKt {
    /**
     * The LazyItemScope receiver means this runs as item content inside a lazy list. The heading
     * is a literal string, not a string resource. titleLarge is copied with only the weight
     * changed, so size and line height still come from the theme.
     */
    internal val `lambda$837074141`: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                "Select Artist",
                Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            )
        }

    /**
     * A fixed 8.dp gap, typed as a lazy list item so it can sit between items on its own.
     */
    internal val `lambda$1736254740`: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(modifier = Modifier.height(8.dp))
        }

    // Empty trailing content for the album list item
    internal val `lambda$-895932277`: @Composable RowScope.() -> Unit =
        {
        }

    /**
     * A null contentDescription makes accessibility services treat the icon as decorative.
     */
    internal val `lambda$-1402595159`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.play),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    /**
     * Uses the same 28.dp size and tint as the play icon, so the three larger icons match.
     */
    internal val `lambda$1827404906`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.shuffle),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    internal val `lambda$762437675`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.share),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

    internal val `lambda$-1694727093`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.play_next))
        }

    /**
     * With no size or tint given, Icon falls back to its default size and takes its tint from
     * LocalContentColor.
     */
    internal val `lambda$1272255567`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.playlist_play),
                contentDescription = null,
            )
        }

    internal val `lambda$-1522313012`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.add_to_queue))
        }

    internal val `lambda$1444669648`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.queue_music),
                contentDescription = null,
            )
        }

    internal val `lambda$-1349898931`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.add_to_playlist))
        }

    internal val `lambda$1617083729`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.playlist_add),
                contentDescription = null,
            )
        }

    /**
     * Only this label is drawn in the theme's error color; the other labels use Text's default
     * color.
     */
    internal val `lambda$-1682587578`: @Composable () -> Unit =
        {
            Text(
                stringResource(R.string.remove_download),
                color = MaterialTheme.colorScheme.error,
            )
        }

    internal val `lambda$910322250`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.offline),
                contentDescription = null,
            )
        }

    internal val `lambda$-1459215313`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.downloading))
        }

    /**
     * No progress value is passed, so the spinner is indeterminate. The 24.dp size with a 2.dp
     * stroke keeps it close to the size of the default icons.
     */
    internal val `lambda$-753902285`: @Composable () -> Unit =
        {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp,
            )
        }

    internal val `lambda$1680983631`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.action_download))
        }

    internal val `lambda$-550952621`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.download),
                contentDescription = null,
            )
        }

    internal val `lambda$-1005070769`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.view_artist))
        }

    internal val `lambda$1961911891`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.artist),
                contentDescription = null,
            )
        }

    /**
     * Like the other labels, its text is read from string resources at composition time, so it
     * follows the current locale.
     */
    internal val `lambda$-832656688`: @Composable () -> Unit =
        {
            Text(stringResource(R.string.refetch))
        }
}
