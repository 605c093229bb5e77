package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

import nirmal.auric.music.R

/**
 * Each lambda here captures nothing, so it is created once and shared by every composition rather
 * than rebuilt on recomposition.
 */
object `ComposableSingletons$AddToPlaylistDialogKt` {
    /**
     * tracked = false because no captured state can change; the key fixes this group's identity in
     * the composition.
     */
    internal val `lambda$1444166045` = composableLambdaInstance(
        key = 1444166045,
        tracked = false,
        block = @Composable {
            Text(text = stringResource(R.string.duplicates))
        }
    ) as @Composable () -> Unit

    internal val `lambda$1374587473` = composableLambdaInstance(
        key = 1374587473,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(text = stringResource(R.string.skip_duplicates))
        }
    ) as @Composable RowScope.() -> Unit

    internal val `lambda$1901144648` = composableLambdaInstance(
        key = 1901144648,
        tracked = false,
        block = @Composable fun RowScope.() {
            Text(text = stringResource(R.string.add_anyway))
        }
    ) as @Composable RowScope.() -> Unit

    internal val `lambda$1540684937` = composableLambdaInstance(
        key = 1540684937,
        tracked = false,
        block = @Composable fun RowScope.() {
            // Label comes from the platform's android.R strings, not the app's own resources.
            Text(text = stringResource(android.R.string.cancel))
        }
    ) as @Composable RowScope.() -> Unit
}
