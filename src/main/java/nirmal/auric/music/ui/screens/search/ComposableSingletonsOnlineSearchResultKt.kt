/*
 * Holds reusable composable lambdas in a singleton object: an icon from the more_vert drawable,
 * two identical no-results list items and two shimmer loading items. Each shimmer item passes a
 * column lambda to ShimmerHost as its content. That lambda repeats ListItemPlaceHolder, three
 * times in one case and eight in the other, so the number of loading rows is fixed by which column
 * lambda is passed.
 */
package nirmal.auric.music.ui.screens.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder
import nirmal.auric.music.ui.component.shimmer.ListItemPlaceHolder
import nirmal.auric.music.ui.component.shimmer.ShimmerHost

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$OnlineSearchResultKt` {
  internal val `lambda$-879857025`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.more_vert), contentDescription = null)
  }

  internal val `lambda$-2096248818`: @Composable LazyItemScope.() -> Unit = {
    EmptyPlaceholder(R.drawable.search, stringResource(R.string.no_results_found))
  }

  /**
   * Runs in the column scope that ShimmerHost provides and draws three placeholder rows, one per
   * repeat pass.
   */
  internal val `lambda$276862658`: @Composable ColumnScope.() -> Unit = {
    repeat(3) {
      ListItemPlaceHolder()
    }
  }

  internal val `lambda$1604438615`: @Composable LazyItemScope.() -> Unit = {
    ShimmerHost(content = `lambda$276862658`)
  }

  internal val `lambda$-1454875250`: @Composable LazyItemScope.() -> Unit = {
    EmptyPlaceholder(R.drawable.search, stringResource(R.string.no_results_found))
  }

  /**
   * Same shape as the three-row column above, but it draws eight placeholder rows.
   */
  internal val `lambda$488802453`: @Composable ColumnScope.() -> Unit = {
    repeat(8) {
      ListItemPlaceHolder()
    }
  }

  internal val `lambda$1539526634`: @Composable LazyItemScope.() -> Unit = {
    ShimmerHost(content = `lambda$488802453`)
  }
}
