/*
 * Builds the cast device list from three sources. These are the routes passed in, Cast routes
 * found by an active MediaRouter scan tied to this composition, and DLNA renderers from the player
 * service. The DisposableEffect registers the scan callback and returns RouteScanDisposable as its
 * disposal. scanTimeout runs in a LaunchedEffect that receives the isScanning state. A Cast route
 * goes back to the caller through onSelect, whereas a DLNA renderer is played directly on the
 * service and then closes the menu.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.ui.player.EmptyDisposable
import nirmal.auric.music.ui.player.RouteDiscoveryCallback
import nirmal.auric.music.ui.player.RouteScanDisposable
import nirmal.auric.music.ui.player.scanTimeout
import nirmal.auric.music.utils.reportException

/**
 * The Cast devices to pick from: [routes] and those that a scan finds while the sheet is open
 * (it scans up to 5 s, or until the first device appears), and the DLNA renderers that
 * DLNAManager finds. While [currentRoute] plays, it offers to disconnect.
 */
@Composable
fun ColumnScope.CastPickerSheet(
    routes: List<MediaRouter.RouteInfo>,
    isConnecting: Boolean,
    onSelect: (MediaRouter.RouteInfo) -> Unit,
    onDisconnect: () -> Unit,
    currentRoute: MediaRouter.RouteInfo?,
) {
    val context = LocalContext.current
    // Cast routes that the scan callback reports, merged with the passed-in routes below.
    val discoveredRoutes = remember { mutableStateOf(emptyList<MediaRouter.RouteInfo>()) }
    // Starts true, so an empty list reads as scanning rather than no devices found.
    val isScanning = remember { mutableStateOf(true) }
    // Keyed on Unit, so the callback is added once when the sheet opens, and the returned object
    // runs when the sheet leaves the composition.
    DisposableEffect(Unit) {
        // A failure to get the router is swallowed. No scan is registered and a no-op disposal is
        // returned, leaving only the given routes and the DLNA renderers.
        val router = runCatching { MediaRouter.getInstance(context) }.getOrNull() ?: return@DisposableEffect EmptyDisposable()
        // Limits discovery to routes that can run the default Cast receiver application.
        val selector = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
            .build()
        val callback = RouteDiscoveryCallback(selector, discoveredRoutes, isScanning)
        // An active scan probes the network rather than waiting passively, so it is tied to this
        // effect's lifetime.
        router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
        RouteScanDisposable(router, callback, isScanning)
    }
    LaunchedEffect(Unit) { scanTimeout(isScanning) }
    // The DLNA renderers on the network are offered beside the Cast devices.
    val service = LocalPlayerConnection.current?.service
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    // collectAsState runs only when a service with a DLNA manager exists. Otherwise the null chain
    // gives an empty list.
    val renderers = service?.dlnaManager?.renderers?.collectAsState()?.value.orEmpty()
    // Runs again when the service changes. runCatching keeps a discovery failure from breaking the
    // sheet.
    LaunchedEffect(service) { runCatching { service?.dlnaManager?.discover() } }

    Text(stringResource(R.string.cast_to_device), style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(16.dp))
    // A route can be both passed in and discovered. distinctBy keeps the first occurrence, which
    // is the passed-in one.
    val shown = (routes + discoveredRoutes.value).distinctBy { it.id }
    when {
        // Connecting takes priority over the empty-list message.
        isConnecting -> Text(stringResource(R.string.connecting), modifier = Modifier.padding(16.dp))
        shown.isEmpty() -> Text(stringResource(if (isScanning.value) R.string.scanning else R.string.no_devices_found), modifier = Modifier.padding(16.dp))
    }
    // The current route, and every route while connecting, is shown but cannot be tapped.
    shown.forEach { route ->
        Column(Modifier.fillMaxWidth().clickable(enabled = !isConnecting && route != currentRoute) { onSelect(route) }.padding(16.dp, 12.dp)) {
            Text(route.name, style = MaterialTheme.typography.titleMedium)
            route.description?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
    renderers.forEach { renderer ->
        Column(
            Modifier.fillMaxWidth().clickable {
                // Runs on the main thread. The menu closes whether or not playback started, and a
                // failure is only reported.
                coroutineScope.launch(Dispatchers.Main) {
                    runCatching { service?.playOnRenderer(renderer) }.onFailure(::reportException)
                    menuState.dismiss()
                }
            }.padding(16.dp, 12.dp),
        ) {
            Text(renderer.name, style = MaterialTheme.typography.titleMedium)
            Text("DLNA", style = MaterialTheme.typography.bodySmall)
        }
    }
    // Disconnect is offered only while a route is current.
    if (currentRoute != null) {
        TextButton(onClick = onDisconnect, modifier = Modifier.padding(8.dp)) { Text(stringResource(R.string.disconnect)) }
    }
}
