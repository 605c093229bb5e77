/*
 * Provides fixed composable pieces for an artist item listing: shimmer placeholder blocks in list
 * and grid form, plus overflow-menu and back-arrow icons. Two of the values are small building
 * blocks that the ShimmerHost wrappers read each time they run, so those wrappers depend on the
 * fields staying in place.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import nirmal.auric.music.R
import nirmal.auric.music.ui.component.shimmer.GridItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ListItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ShimmerHost

object `ComposableSingletons$ArtistItemsScreenKt` {
    /**
     * Eight list placeholder rows in a column scope, a taller block than the three-row one below.
     */
    internal val `lambda$1620245628`: @Composable ColumnScope.() -> Unit = {
        repeat(8) { ListItemPlaceHolder() }
    }

    internal val `lambda$1659160339`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.more_vert), null) }

    internal val `lambda$916269109`: @Composable ColumnScope.() -> Unit =
        { repeat(3) { ListItemPlaceHolder() } }

    /**
     * Lets a lazy list item show the three-row placeholder from the field above inside
     * ShimmerHost; that field is read each time this lambda runs.
     */
    internal val `lambda$_576145856`: @Composable LazyItemScope.() -> Unit =
        { ShimmerHost(content = `lambda$916269109`) }

    internal val `lambda$_5953983`: @Composable ColumnScope.() -> Unit =
        { GridItemPlaceHolder(showLikedAndDownloaded = true) }

    /**
     * Grid version of the placeholder: one grid item inside ShimmerHost, with animateItem so the
     * cell animates when the lazy grid moves, adds or removes it.
     */
    internal val `lambda$1356936342`: @Composable LazyGridItemScope.() -> Unit =
        { ShimmerHost(Modifier.animateItem(), content = `lambda$_5953983`) }

    internal val `lambda$_1519558426`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.arrow_back), null) }
}
