/*
 * Acts as a DisposableEffect cleanup that unregisters the given observer from the owner's
 * lifecycle when the effect is disposed.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverRemover(
    val lifecycleOwner: LifecycleOwner, val observer: LifecycleEventObserver
): DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
