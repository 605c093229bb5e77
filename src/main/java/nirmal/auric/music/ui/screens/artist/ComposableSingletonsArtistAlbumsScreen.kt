/*
 * Keeps a single back-arrow icon composable with no content description in an object field, so
 * every caller shares one instance.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import nirmal.auric.music.R

object `ComposableSingletons$ArtistAlbumsScreenKt` {
    internal val `lambda$_1899142434`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.arrow_back), null) }
}
