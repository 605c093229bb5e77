/*
 * Holds four composable lambdas, each drawing one fixed Text, as fields of a singleton object, so
 * every caller reuses the same lambda instance.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas for the advanced download dialog.
 */
@Suppress("ktlint")
internal object ComposableSingletonsAdvancedDownloadDialogKt {
    /**
     * Has no receiver, so it fits a plain composable slot; bold weight overrides the weight from
     * titleLarge.
     */
    internal val lambda735001606: @Composable () -> Unit = {
        Text(
            text = "Advance Download",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * The LazyItemScope receiver means it can only be run as a lazy list item; 8 dp vertical
     * padding separates the header from its neighbours.
     */
    internal val lambda977759163: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Audio",
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }

    internal val lambda1412004476: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Video",
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * The RowScope receiver lets it fill a row-scoped slot such as a button's content.
     */
    internal val lambda1625971187: @Composable RowScope.() -> Unit = {
        Text("Close")
    }
}
