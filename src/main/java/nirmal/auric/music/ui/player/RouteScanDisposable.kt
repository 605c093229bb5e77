/*
 * Ends a route scan on dispose: detaches the discovery callback from the router when there is one,
 * ignoring any exception from that call, then clears the scanning flag in every case.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.mediarouter.media.MediaRouter

internal class RouteScanDisposable(
    val router: MediaRouter?,
    val callback: RouteDiscoveryCallback,
    val isScanning: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        try {
            router?.removeCallback(callback)
        } catch (e: Exception) {
        }
        isScanning.value = false
    }
}
