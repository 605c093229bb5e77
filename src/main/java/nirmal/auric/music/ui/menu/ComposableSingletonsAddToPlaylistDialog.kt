/*
 * Holds shared composable text slots for a duplicates prompt. One is a title with no receiver.
 * Three are row-scoped labels, each resolved from string resources when composed.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import nirmal.auric.music.R

object `ComposableSingletons$AddToPlaylistDialogKt` {
    internal val `lambda$1444166045`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.duplicates))
    }

    /**
     * The RowScope receiver lets these labels fill content slots typed RowScope.() -> Unit, which
     * the receiver-less title cannot.
     */
    internal val `lambda$1374587473`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.skip_duplicates))
    }

    internal val `lambda$1901144648`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.add_anyway))
    }

    internal val `lambda$1540684937`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }
}
