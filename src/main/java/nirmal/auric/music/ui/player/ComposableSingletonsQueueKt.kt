/*
 * Holds ready-made composable lambdas for the queue screen: icons, a sleep-timer title row, an
 * end-of-song label, an empty slot and a divider with a similar-content header. Each is a val set
 * once when the object is first used, so callers pass the same lambda instance into content slots
 * on every recomposition. The receiver type of each lambda fixes where it can be used: BoxScope,
 * RowScope or LazyItemScope slots, or plain slots.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

// Shared composable lambdas used by the queue screen.
internal object `ComposableSingletons$QueueKt` {
    /**
     * Needs a BoxScope receiver and fills the whole parent box.
     */
    internal val `lambda$1136608942`: @Composable BoxScope.() -> Unit = { Box(modifier = Modifier.fillMaxSize().background(Color.Unspecified)) }

    /**
     * The null content description makes accessibility services skip the icon, so the enclosing
     * control must supply its meaning.
     */
    internal val `lambda$-864448159`: @Composable () -> Unit = { Icon(painter = painterResource(R.drawable.close), contentDescription = null) }

    /**
     * Puts the sleep-timer title on one centered line and cuts it with an ellipsis if it is too
     * wide.
     */
    internal val `lambda$-715058362`: @Composable () -> Unit = { Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = stringResource(R.string.sleep_timer), style = MaterialTheme.typography.headlineSmall, overflow = TextOverflow.Ellipsis, maxLines = 1)
    } }

    /**
     * The RowScope receiver lets this label fill a Row-based content slot, such as a button's.
     */
    internal val `lambda$-1762536431`: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.end_of_song)) }

    // Empty background content for the swipe-to-dismiss box
    internal val `lambda$-1132715452`: @Composable RowScope.() -> Unit = {  }

    /**
     * The animateItem modifier needs LazyItemScope, so this header only works as a lazy list item;
     * the divider then animates when items around it move.
     */
    internal val `lambda$1347070907`: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp).animateItem())
        Text(text = stringResource(R.string.similar_content), modifier = Modifier.padding(start = 16.dp))
    }

    internal val `lambda$1855589996`: @Composable () -> Unit = { Icon(painter = painterResource(R.drawable.playlist_play), contentDescription = null) }

    /**
     * Reads LocalContentColor when composed, so the tint follows the color provided by the
     * enclosing content.
     */
    internal val `lambda$-1012590999`: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null, tint = LocalContentColor.current)
    }

    internal val `lambda$1956120867`: @Composable () -> Unit = { Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null) }

    /**
     * Same more_vert icon, but with no explicit tint, so Icon's default tint applies.
     */
    internal val `lambda$1266042925`: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    }

    /**
     * Drag handle icon with no content description.
     */
    internal val `lambda$2123235464`: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.drag_handle), contentDescription = null)
    }
}
