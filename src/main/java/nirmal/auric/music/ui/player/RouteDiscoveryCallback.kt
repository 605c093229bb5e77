/*
 * Keeps a Compose state list of cast-capable media routes in step with a MediaRouter. On every
 * add, remove or change it rebuilds the list from all of router.routes rather than patching in the
 * single route passed in, using the same filter each time. Only an added route ends scanning here;
 * RouteScanDisposable unregisters this callback and also clears the flag.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

internal class RouteDiscoveryCallback(
    private val selector: MediaRouteSelector?,
    private val discoveredRoutes: MutableState<List<MediaRouter.RouteInfo>>,
    private val isScanning: MutableState<Boolean>,
) : MediaRouter.Callback() {
    override fun onRouteAdded(
        router: MediaRouter,
        route: MediaRouter.RouteInfo,
    ) {
        // A route is kept if it matches the selector, is not the default or Bluetooth route and is
        // enabled, or if its description or name contains "Cast" in any letter case; with a null
        // selector only the "Cast" tests can keep it. Example: a disabled route named "Living Room
        // Cast" is kept, while an enabled "TV" route that does not match the selector is dropped.
        discoveredRoutes.value =
            router.routes
                .filter { routeInfo ->
                    val matchesSelector = selector != null && routeInfo.matchesSelector(selector)
                    (
                        matchesSelector &&
                            !routeInfo.isDefaultOrBluetooth &&
                            routeInfo.isEnabled
                    ) ||
                        routeInfo.description?.contains("Cast", ignoreCase = true) == true ||
                        routeInfo.name.contains("Cast", ignoreCase = true)
                }
        // The first added route stops the scanning indicator; scanTimeout clears it after five
        // seconds if none arrives.
        isScanning.value = false
    }

    override fun onRouteRemoved(
        router: MediaRouter,
        route: MediaRouter.RouteInfo,
    ) {
        // Removal rebuilds the whole list the same way but leaves isScanning as it is.
        discoveredRoutes.value =
            router.routes
                .filter { routeInfo ->
                    val matchesSelector = selector != null && routeInfo.matchesSelector(selector)
                    (
                        matchesSelector &&
                            !routeInfo.isDefaultOrBluetooth &&
                            routeInfo.isEnabled
                    ) ||
                        routeInfo.description?.contains("Cast", ignoreCase = true) == true ||
                        routeInfo.name.contains("Cast", ignoreCase = true)
                }
    }

    override fun onRouteChanged(
        router: MediaRouter,
        route: MediaRouter.RouteInfo,
    ) {
        // Reapplying the filter lets a route that was enabled, disabled or renamed move into or
        // out of the list.
        discoveredRoutes.value =
            router.routes
                .filter { routeInfo ->
                    val matchesSelector = selector != null && routeInfo.matchesSelector(selector)
                    (
                        matchesSelector &&
                            !routeInfo.isDefaultOrBluetooth &&
                            routeInfo.isEnabled
                    ) ||
                        routeInfo.description?.contains("Cast", ignoreCase = true) == true ||
                        routeInfo.name.contains("Cast", ignoreCase = true)
                }
    }

}
