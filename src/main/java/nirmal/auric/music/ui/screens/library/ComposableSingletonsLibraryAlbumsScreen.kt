/*
 * Holds fixed composable lambdas for the albums library screen: a title, a close icon, and an
 * empty-library placeholder for lists and for grids. Each is built once as a val, so callers pass
 * the same instance on every recomposition.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder

internal object ComposableSingletonsLibraryAlbumsScreen {
  internal val albumsTitle: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.albums))
  }

  internal val closeIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.close), "")
  }

  /**
   * The LazyItemScope receiver is what makes Modifier.animateItem() resolve, so this version fits
   * only a lazy list item; emptyGridPlaceholder is otherwise identical.
   */
  internal val emptyListPlaceholder: @Composable LazyItemScope.() -> Unit = {
    EmptyPlaceholder(
      icon = R.drawable.album,
      text = stringResource(R.string.library_album_empty),
      modifier = Modifier.animateItem()
    )
  }

  internal val emptyGridPlaceholder: @Composable LazyGridItemScope.() -> Unit = {
    EmptyPlaceholder(
      icon = R.drawable.album,
      text = stringResource(R.string.library_album_empty),
      modifier = Modifier.animateItem()
    )
  }
}
