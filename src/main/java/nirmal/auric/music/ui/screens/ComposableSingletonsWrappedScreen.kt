/*
 * Holds three fixed composable lambdas for the wrapped screen: a white close icon and two white
 * status headings. Private fields keep the lambda instances, and each internal accessor returns
 * its field's current value. Callers therefore reuse the same instance instead of building a new
 * lambda on each recomposition.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import nirmal.auric.music.R

/**
 * Shared composable lambdas used by the wrapped screen.
 */
internal object `ComposableSingletons$WrappedScreenKt` {
  /**
   * A parameterless close glyph with a "Close" label, so it fits any plain icon slot.
   */
  private val lambda1879089423: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.close),
      contentDescription = "Close",
      tint = Color.White
    )
  }

  /**
   * The AnimatedVisibilityScope receiver lets this be passed directly as AnimatedVisibility
   * content, although the body never uses the scope. Half-alpha white and 2 sp spacing make it
   * dimmer than the start-up heading.
   */
  private
  var lambda2036855000: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
      text = "CALCULATING...",
      style = MaterialTheme.typography.displaySmall.copy(
        color = Color.White.copy(alpha = 0.5f),
        fontWeight = FontWeight.Black,
        letterSpacing = 2.sp
      )
    )
  }

  /**
   * This heading is full-opacity displayMedium, one type step larger than the displaySmall used
   * for the calculating text.
   */
  private
  var lambda212833039: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
      text = "STARTING UP",
      style = MaterialTheme.typography.displayMedium.copy(
        color = Color.White,
        fontWeight = FontWeight.Black
      )
    )
  }

  internal
  val lambda1879089423Accessor: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1879089423\$app_arm64Debug")
    get() = lambda1879089423

  internal
  val lambda2036855000Accessor: @Composable AnimatedVisibilityScope.() -> Unit
    @JvmName(name = "getLambda\$2036855000\$app_arm64Debug")
    get() = lambda2036855000

  internal
  val lambda212833039Accessor: @Composable AnimatedVisibilityScope.() -> Unit
    @JvmName(name = "getLambda\$212833039\$app_arm64Debug")
    get() = lambda212833039
}
