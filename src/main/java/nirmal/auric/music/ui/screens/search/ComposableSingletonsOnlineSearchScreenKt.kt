/*
 * Holds four composable lambdas in a singleton object, so each use shares one instance. They are a
 * divider for lazy-list items and three icons from the more_vert, close and arrow_top_left
 * drawables, all with no content description.
 */
package nirmal.auric.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$OnlineSearchScreenKt` {
  /**
   * animateItem can only be called inside LazyItemScope, so this lambda needs that receiver. It
   * lets the divider animate along with its item when the list changes.
   */
  internal val `lambda$1583638892`: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(modifier = Modifier.animateItem())
  }

  internal val `lambda$27515847`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.more_vert), contentDescription = null)
  }

  internal val `lambda$-487780500`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.close), contentDescription = null)
  }

  internal val `lambda$-1397131951`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.arrow_top_left), contentDescription = null)
  }
}
