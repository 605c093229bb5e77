/*
 * Keeps the update dialog's fixed pieces as shared composable lambdas: a row-scoped "Later" label,
 * a plain title, and an icon drawn from a drawable resource.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R

@Suppress("ktlint")
internal object ComposableSingletonsAutoUpdateDialogKt {
    internal val lambda1800078354: @Composable RowScope.() -> Unit = {
        Text("Later")
    }

    internal val lambda1317070733: @Composable () -> Unit = {
        Text("Update Available")
    }

    /**
     * The null content description marks the icon as decorative for accessibility services, and
     * the tint follows the theme's primary color.
     */
    internal val lambda843044750: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.update),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
