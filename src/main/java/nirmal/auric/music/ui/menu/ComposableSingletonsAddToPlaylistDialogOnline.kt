/*
 * Supplies shared composable content. A small note is emitted as a lazy-list item. It is followed
 * by a duplicates title and row-scoped skip, add-anyway and cancel labels, each resolved from
 * resources when composed.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import nirmal.auric.music.R

/**
 * Same capture-free pattern: every entry is a single shared instance, as it reads no changing
 * captured values.
 */
object `ComposableSingletons$AddToPlaylistDialogOnlineKt` {
    /**
     * The LazyItemScope receiver means this runs as an item inside a lazy list. The 12 sp text and
     * 20 dp side padding mark it as a secondary note.
     */
    internal val `lambda$843003182`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.playlist_add_local_to_synced_note),
            fontSize = 12.sp,
            modifier = Modifier.padding(
                horizontal = 20.dp
            )
        )
    }

    internal val `lambda$-2065480611`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.duplicates))
    }

    internal val `lambda$-739714519`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.skip_duplicates))
    }

    internal val `lambda$1564235026`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.add_anyway))
    }

    /**
     * Cancel reads the platform's android.R string rather than the app's R.
     */
    internal val `lambda$-1559523599`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = android.R.string.cancel))
    }
}
