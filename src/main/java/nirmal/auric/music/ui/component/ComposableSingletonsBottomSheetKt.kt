/*
 * Holds one empty BoxScope composable that draws nothing, for filling a required box-scoped slot.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Suppress("ktlint")
internal object ComposableSingletonsBottomSheetKt {
    internal val lambda1240349564: @Composable BoxScope.() -> Unit = { }
}
