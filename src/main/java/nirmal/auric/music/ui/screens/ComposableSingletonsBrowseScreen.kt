/*
 * Holds shared composable lambdas for the browse screen: a shimmering placeholder grid cell and a
 * back-arrow icon.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.shimmer.GridItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ShimmerHost

/**
 * Each lambda is a val in an object, so every use shares one instance.
 */
internal object `ComposableSingletons$BrowseScreenKt` {
  // Placeholder shown inside the shimmer while the grid loads
  internal val `lambda$-985016607`: @Composable ColumnScope.() -> Unit = {
    GridItemPlaceHolder(isTablet = true)
  }
  /**
   * The Int index goes unused, so every placeholder cell shows the same shimmer around a
   * GridItemPlaceHolder with isTablet true.
   */
  internal val `lambda$-238820746`: @Composable LazyGridItemScope.(Int) -> Unit = {
    ShimmerHost(content = `lambda$-985016607`)
  }
  // Top bar back navigation icon
  internal val `lambda$608168955`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.arrow_back), contentDescription = null)
  }
}
