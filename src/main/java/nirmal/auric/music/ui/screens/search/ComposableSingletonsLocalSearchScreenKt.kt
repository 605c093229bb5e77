/*
 * Keeps two composable lambdas as fields of a singleton object, so every caller reuses one
 * instance. One is an icon from the more_vert drawable with no content description, and the other
 * is a lazy-list item showing an empty placeholder with the search drawable and the no-results
 * string.
 */
package nirmal.auric.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$LocalSearchScreenKt` {
  internal val `lambda$805826607`: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.more_vert), contentDescription = null)
  }

  internal val `lambda$-28501922`: @Composable LazyItemScope.() -> Unit = {
    EmptyPlaceholder(R.drawable.search, stringResource(R.string.no_results_found))
  }
}
