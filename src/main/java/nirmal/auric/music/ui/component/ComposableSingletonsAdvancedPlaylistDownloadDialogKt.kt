/*
 * Supplies the playlist download dialog's fixed title and two row-scoped labels as lambdas held on
 * a singleton object, so each is built once and shared.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Suppress("ktlint")
internal object ComposableSingletonsAdvancedPlaylistDownloadDialogKt {
    internal val lambda715253212: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Bold weight is set on top of the titleLarge style.
     */
    internal val lambda1143138810: @Composable () -> Unit = {
        Text(
            text = "Advance Playlist Download",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * Needs a RowScope, so it can only be placed inside a row-scoped slot.
     */
    internal val lambda1810242470: @Composable RowScope.() -> Unit = {
        Text("Start Download")
    }
}
