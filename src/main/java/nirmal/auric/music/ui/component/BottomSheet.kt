package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

/**
 * The sheet that shows the open menu of [state] over the screen; dragging it down, tapping
 * outside or going back dismisses it. [background] is drawn behind the rows and draws nothing
 * unless a caller gives one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetMenu(
    state: MenuState,
    modifier: Modifier = Modifier,
    background: @Composable BoxScope.() -> Unit = ComposableSingletonsBottomSheetKt.lambda1240349564,
) {
    val content = state.content ?: return
    ModalBottomSheet(
        onDismissRequest = state::dismiss,
        modifier = modifier,
    ) {
        Box {
            background()
            // A menu shown while another was still open starts afresh, not with the other's state.
            key(content) { Column(content = content) }
        }
    }
}
