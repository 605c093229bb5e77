/*
 * Keeps the artists library screen's reusable composable lambdas in one object: its title text, a
 * close icon and the empty-library message. Because they are stored vals, each call site reuses
 * one lambda instance rather than allocating one per recomposition.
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

internal object ComposableSingletonsLibraryArtistsScreen {
  internal val artistsTitle: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.artists))
  }

  internal val closeIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.close), "")
  }

  internal val emptyListPlaceholder: @Composable LazyItemScope.() -> Unit = {
    EmptyPlaceholder(
      icon = R.drawable.artist,
      text = stringResource(R.string.library_artist_empty),
      modifier = Modifier.animateItem()
    )
  }

  /**
   * Same body as emptyListPlaceholder, but animateItem() here comes from LazyGridItemScope, so
   * this one is the variant a lazy grid item needs.
   */
  internal val emptyGridPlaceholder: @Composable LazyGridItemScope.() -> Unit = {
    EmptyPlaceholder(
      icon = R.drawable.artist,
      text = stringResource(R.string.library_artist_empty),
      modifier = Modifier.animateItem()
    )
  }
}
