package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.shimmer.GridItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ShimmerHost

/**
 * Each lambda here captures no state, so one shared instance per value serves every use on the
 * account screen.
 */
internal object `ComposableSingletons$AccountScreenKt` {
  // Placeholder shown inside the shimmer while the first grid loads
  internal val `lambda$51098486`: @Composable ColumnScope.() -> Unit = {
    GridItemPlaceHolder(isTablet = true)
  }
  /**
   * The Int is the grid item index and is ignored, so every item shows the same shimmer
   * placeholder. isTablet is fixed to true.
   */
  internal val `lambda$311295745`: @Composable LazyGridItemScope.(Int) -> Unit = {
    ShimmerHost(content = `lambda$51098486`)
  }
  // Placeholder shown inside the shimmer while the second grid loads
  internal val `lambda$1102169581`: @Composable ColumnScope.() -> Unit = {
    GridItemPlaceHolder(isTablet = true)
  }
  /**
   * Same content as the first grid's item, held as a separate instance.
   */
  internal val `lambda$2043632312`: @Composable LazyGridItemScope.(Int) -> Unit = {
    ShimmerHost(content = `lambda$1102169581`)
  }
  // Placeholder shown inside the shimmer while the third grid loads
  internal val `lambda$534197358`: @Composable ColumnScope.() -> Unit = {
    GridItemPlaceHolder(isTablet = true)
  }
  internal val `lambda$1475660089`: @Composable LazyGridItemScope.(Int) -> Unit = {
    ShimmerHost(content = `lambda$534197358`)
  }
  // Top bar title
  internal val `lambda$-435832725`: @Composable () -> Unit = {
    Text(stringResource(R.string.account))
  }
  // Top bar back navigation icon
  internal val `lambda$-1994044469`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.arrow_back), contentDescription = null)
  }
}
