/*
 * Holds two shared icon composables for an artist song listing, the overflow-menu dots and the
 * back arrow, both without content descriptions.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import nirmal.auric.music.R

object `ComposableSingletons$ArtistSongsScreenKt` {
    internal val `lambda$_308145825`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.more_vert), null) }

    internal val `lambda$720083110`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.arrow_back), null) }
}
