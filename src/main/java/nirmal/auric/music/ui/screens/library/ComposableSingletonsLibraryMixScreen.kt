/*
 * Supplies the mix screen's overflow icons, one each for album, playlist and artist rows, as
 * stored composable lambdas.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R

internal object ComposableSingletonsLibraryMixScreen {
  /**
   * A null content description marks the icon as decorative, so accessibility services skip it.
   */
  internal val albumMoreIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.more_vert), null)
  }

  internal val playlistMoreIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.more_vert), null)
  }

  internal val artistMoreIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.more_vert), null)
  }
}
