/*
 * Holds the songs library screen's stored composable lambdas: a title, close icons and overflow
 * icons for single songs and for a selection. Storing them as vals lets callers reuse one instance
 * across recompositions.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nirmal.auric.music.R

internal object ComposableSingletonsLibrarySongsScreen {
  internal val songsTitle: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.songs))
  }

  internal val closeIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.close), "")
  }

  /**
   * Draws the same close icon as closeIcon, but passes null, so accessibility services treat this
   * copy as decorative and skip it.
   */
  internal val closeIconNoDescription: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.close), null)
  }

  internal val songMoreIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.more_vert), null)
  }

  internal val selectionMoreIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.more_vert), null)
  }
}
