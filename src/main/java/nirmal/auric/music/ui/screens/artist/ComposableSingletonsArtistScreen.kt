/*
 * Supplies fixed composable content for the artist screen's controls: subscribe and subscribed
 * labels, a radio button body with an icon and text, shuffle icons tinted for a primary-colored
 * surface, and overflow, back and link icons. Each value is built once in the object and shared by
 * every caller.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import nirmal.auric.music.R

object `ComposableSingletons$ArtistScreenKt` {
    /**
     * Subscribed label at 14sp with no explicit color, so it takes the content color of the
     * component that hosts it.
     */
    internal val `lambda$669736290`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.subscribed),
            fontSize = 14.sp
        )
    }

    /**
     * Subscribe label is forced to black, unlike the subscribed label, so its color ignores the
     * surrounding content color.
     */
    internal val `lambda$296319785`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.subscribe),
            color = Color.Black,
            fontSize = 14.sp
        )
    }

    /**
     * Radio button body laid out along the row: a 20dp icon, an 8dp gap, then the 14sp label. The
     * icon has a null description, so accessibility services read only the label.
     */
    internal val `lambda$_1729877979`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.radio),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.radio),
            fontSize = 14.sp
        )
    }

    /**
     * Shuffle icon with a spoken description and an onPrimary tint, so it stays visible on a
     * primary-colored background; the next value is identical.
     */
    internal val `lambda$_642061240`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.shuffle),
            contentDescription = "Shuffle",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    internal val `lambda$894186770`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.shuffle),
            contentDescription = "Shuffle",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * The two overflow-menu icons below are identical and, like the back and link icons, have null
     * descriptions.
     */
    internal val `lambda$_1665874525`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.more_vert), null) }

    internal val `lambda$1145805225`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.more_vert), null) }

    internal val `lambda$2080278300`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.arrow_back), null) }

    internal val `lambda$1453688719`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.link), null) }
}
