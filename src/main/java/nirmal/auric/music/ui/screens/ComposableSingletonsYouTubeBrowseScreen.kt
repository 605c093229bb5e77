/*
 * Supplies the YouTube browse screen's fixed composable pieces: a loading placeholder and two
 * plain icons. The loading item is layered: a shimmer host wraps a column with a title bar and a
 * horizontal row of grid placeholders. Each layer hands off to the next lambda field by reference.
 * Internal accessors return the private fields, so every caller shares one instance of each
 * lambda.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.shimmer.GridItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ShimmerHost
import nirmal.auric.music.ui.component.shimmer.TextPlaceholder

/**
 * Shared composable lambdas used by the YouTube browse screen.
 */
internal object `ComposableSingletons$YouTubeBrowseScreenKt` {
  // Loading placeholder item: shimmering title followed by a row of grid placeholders.
  private
  /**
   * Modifier.animateItem needs the LazyItemScope receiver, so this works only as a lazy-list item.
   * The lambda165130662 field is read when this body runs, not when the object initializes, so its
   * later declaration is harmless.
   */
  var lambda911326523: @Composable LazyItemScope.() -> Unit = {
    ShimmerHost(Modifier.animateItem(), content = lambda165130662)
  }

  private
  /**
   * The title placeholder is 250 by 36 dp with 12 dp padding. Horizontal system-bar insets then
   * become the row's content padding, so the first and last placeholders clear side bars, for
   * example in landscape.
   */
  var lambda165130662: @Composable ColumnScope.() -> Unit = {
    TextPlaceholder(
      Modifier
        .padding(12.dp)
        .width(250.dp), height = 36.dp
    )
    val contentPadding =
      WindowInsets.systemBars.only(WindowInsetsSides.Horizontal).asPaddingValues()
    LazyRow(
      contentPadding = contentPadding
    ) {
      // This always shows exactly four placeholders, whatever the real result count will be.
      items(4, itemContent = lambda1341210542)
    }
  }

  private
  /**
   * The Int item index is ignored, so every slot draws the same placeholder.
   */
  var lambda1341210542: @Composable LazyItemScope.(Int) -> Unit = {
    GridItemPlaceHolder()
  }

  private
  /**
   * A null contentDescription leaves this icon unlabeled for accessibility services, and the
   * back-arrow icon below works the same way.
   */
  var lambda1535754383: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.more_vert),
      contentDescription = null
    )
  }

  private
  var lambda899779503: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.arrow_back),
      contentDescription = null
    )
  }

  internal
  val lambda911326523Accessor: @Composable LazyItemScope.() -> Unit
    @JvmName(name = "getLambda\$911326523\$app_arm64Debug")
    get() = lambda911326523

  internal
  val lambda165130662Accessor: @Composable ColumnScope.() -> Unit
    @JvmName(name = "getLambda\$165130662\$app_arm64Debug")
    get() = lambda165130662

  internal
  val lambda1341210542Accessor: @Composable LazyItemScope.(Int) -> Unit
    @JvmName(name = "getLambda\$_1341210542\$app_arm64Debug")
    get() = lambda1341210542

  internal
  val lambda1535754383Accessor: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1535754383\$app_arm64Debug")
    get() = lambda1535754383

  internal
  val lambda899779503Accessor: @Composable () -> Unit
    @JvmName(name = "getLambda\$_899779503\$app_arm64Debug")
    get() = lambda899779503
}
