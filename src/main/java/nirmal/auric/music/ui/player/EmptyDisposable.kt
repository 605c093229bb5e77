/*
 * A DisposableEffectResult whose dispose does nothing, for effects that need no cleanup.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.DisposableEffectResult

internal class EmptyDisposable: DisposableEffectResult {
    override fun dispose() {}

}
