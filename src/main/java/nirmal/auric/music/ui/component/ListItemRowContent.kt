/*
 * Singleton function object usable as a composable row-content slot; invoking it with any scope,
 * composer or flags draws nothing.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

object ListItemRowContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        flags: Int,
    ) = Unit
}
