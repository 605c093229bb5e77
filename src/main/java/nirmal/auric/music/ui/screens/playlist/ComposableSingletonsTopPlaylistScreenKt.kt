package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder

/**
 * Each value is one lambda built once when the object first loads, so every call site shares the
 * same instance. The receiver types limit where each one fits. The RowScope ones match button
 * content slots. noTopSongsPlaceholder needs a lazy list item, since fillParentMaxHeight exists
 * only on LazyItemScope. The icons pass a null contentDescription, so any spoken label must come
 * from the control that wraps them. rowMenuIcon and selectionMenuIcon draw the same thing but are
 * separate instances, so changing one leaves the other as it is. The progress indicator is sized
 * at 24.dp with a 2.dp stroke.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
internal object ComposableSingletonsTopPlaylistScreenKt {
    /**
     * "Cancel" button text.
     */
    val cancelText: @Composable() ((RowScope.() -> Unit)) = { Text(text = stringResource(android.R.string.cancel)) }

    /**
     * "OK" button text.
     */
    val okText: @Composable() ((RowScope.() -> Unit)) = { Text(text = stringResource(android.R.string.ok)) }

    /**
     * Placeholder displayed when no top songs are available.
     */
    val noTopSongsPlaceholder: @Composable() ((LazyItemScope.() -> Unit)) = {
        EmptyPlaceholder(
            icon = R.drawable.music_note,
            text = stringResource(R.string.no_top_songs),
            modifier = Modifier.fillParentMaxHeight(),
        )
    }

    /**
     * Offline icon.
     */
    val offlineIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.offline), contentDescription = null) }

    /**
     * Circular progress indicator.
     */
    val progressIndicator: @Composable() (() -> Unit) = {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }

    /**
     * Download icon.
     */
    val downloadIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.download), contentDescription = null) }

    /**
     * Queue music icon.
     */
    val queueMusicIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null) }

    /**
     * "Play" button content.
     */
    val playButtonContent: @Composable() ((RowScope.() -> Unit)) = {
        Icon(
            painter = painterResource(R.drawable.play),
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
        )
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(text = stringResource(R.string.play))
    }

    /**
     * "Shuffle" button content.
     */
    val shuffleButtonContent: @Composable() ((RowScope.() -> Unit)) = {
        Icon(
            painter = painterResource(R.drawable.shuffle),
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
        )
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(text = stringResource(R.string.shuffle))
    }

    /**
     * More vertical icon.
     */
    val rowMenuIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null) }

    /**
     * "Search" text.
     */
    val searchText: @Composable() (() -> Unit) = {
        Text(
            text = stringResource(R.string.search),
            style = MaterialTheme.typography.titleLarge,
        )
    }

    /**
     * More vertical icon.
     */
    val selectionMenuIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null) }

    /**
     * Search icon.
     */
    val searchIcon: @Composable() (() -> Unit) = { Icon(painter = painterResource(R.drawable.search), contentDescription = null) }
}
