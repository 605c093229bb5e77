/*
 * Shows a Google Cast button that opens a device picker in the app's own menu sheet. It appears
 * only when the Cast preference is on and the Cast framework starts without error. A
 * LaunchedEffect keyed on the preference builds or clears the MediaRouter and the route selector.
 * A DisposableEffect keyed on those two values registers a discovery callback that refreshes the
 * device list through updateRoutes. Clicking reads the casting state from the service's cast
 * connection handler to find the current device, and passes a chosen device or a disconnect back
 * to that handler.
 */
package nirmal.auric.music.ui.component

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.enableGoogleCastKey
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.utils.rememberPreference
import timber.log.Timber

@Composable
fun CastButton(
    modifier: Modifier = Modifier,
    tintColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    val context = LocalContext.current
    val playerConnection = LocalPlayerConnection.current
    val menuState = LocalMenuState.current
    
    // Remembered state shared by the effects and the click handler; the router and the selector
    // stay null until Cast setup succeeds.
    val isCastAvailable = remember { mutableStateOf(false) }
    val mediaRouter = remember { mutableStateOf<MediaRouter?>(null) }
    val routeSelector = remember { mutableStateOf<MediaRouteSelector?>(null) }
    val availableRoutes = remember { mutableStateOf<List<MediaRouter.RouteInfo>>(emptyList()) }
    val (enableGoogleCast) = rememberPreference(enableGoogleCastKey, defaultValue = true)
    
    val castHandler = playerConnection?.service?.castConnectionHandler
    // With no player connection or no cast handler, both flags fall back to false, so the button
    // shows as not casting.
    val isCasting = castHandler?.isCasting?.collectAsState()?.value ?: false
    val isCastConnecting = castHandler?.isConnecting?.collectAsState()?.value ?: false
    

    // Without a player connection, a remembered null state is read instead, so the "play a song
    // first" check below applies.
    val mediaMetadata by (playerConnection?.mediaMetadata?.collectAsState()
        ?: remember { mutableStateOf<MediaMetadata?>(null) })

    
    // Reruns each time the preference flips. Turning it off ends any active session and nulls the
    // router and the selector, which changes the DisposableEffect keys and removes its callback.
    LaunchedEffect(enableGoogleCast) {
        if (!enableGoogleCast) {

            if (isCasting) {
                playerConnection?.service?.castConnectionHandler?.disconnect()
            }
            isCastAvailable.value = false
            mediaRouter.value = null
            routeSelector.value = null
            availableRoutes.value = emptyList()
            return@LaunchedEffect
        }
        
        try {
            // This call can throw when Cast is unavailable on the device, so it runs first; a
            // failure skips all router setup and keeps the button hidden.
            CastContext.getSharedInstance(context)
            
            mediaRouter.value = MediaRouter.getInstance(context)
            
            // Matches only routes that can run the default media receiver application.
            routeSelector.value = MediaRouteSelector.Builder()
                .addControlCategory(
                    CastMediaControlIntent.categoryForCast(
                        CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID
                    )
                )
                .build()
            
            // Initialize the cast handler

            playerConnection?.service?.castConnectionHandler?.initialize()
            
            // Set last, so the button appears only after every setup step above has succeeded.
            isCastAvailable.value = true
        } catch (e: Exception) {
            Timber.d("Cast not available: ${e.message}")
            isCastAvailable.value = false
        }
    }
    
    // Keyed on both values so the callback is re-registered whenever the router or the selector
    // changes; while either is null, nothing is registered.
    DisposableEffect(mediaRouter.value, routeSelector.value) {
        // The router the callback goes to; the state may already be null when this disposes.
        val registeredRouter = mediaRouter.value
        // Every route event rebuilds the whole filtered list from the router rather than adding or
        // removing the single route reported.
        val callback = object : MediaRouter.Callback() {
            override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
                updateRoutes(router, routeSelector.value) { routes ->
                    availableRoutes.value = routes
                }
            }
            
            override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
                updateRoutes(router, routeSelector.value) { routes ->
                    availableRoutes.value = routes
                }
            }
            
            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                updateRoutes(router, routeSelector.value) { routes ->
                    availableRoutes.value = routes
                }
            }
        }
        
        // The discovery flag asks the router to scan actively while this callback is registered.
        // The immediate updateRoutes fills the list with routes the router already knows, without
        // waiting for a callback.
        routeSelector.value?.let { selector ->
            mediaRouter.value?.addCallback(
                selector,
                callback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
            )
            updateRoutes(mediaRouter.value, selector) { routes ->
                availableRoutes.value = routes
            }
        }
        
        onDispose {
            registeredRouter?.removeCallback(callback)
        }
    }
    
    // When this is false nothing is composed at all, so no empty space is reserved for the button.
    if (enableGoogleCast && isCastAvailable.value) {
        Box(
            modifier = modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .clickable {
                    // While casting, the picker still opens without metadata, so the user can
                    // always disconnect.
                    if (mediaMetadata == null && !isCasting) {
                        Toast.makeText(
                            context,
                            "Play a song first to cast",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@clickable
                    }
                    // The current device is the selected route that matches the Cast selector;
                    // when not casting it is null, and the sheet gets no current device.
                    val currentRoute = if (isCasting) {
                        mediaRouter.value?.routes?.find {
                            val selector = routeSelector.value
                            selector != null && it.matchesSelector(selector) && it.isSelected
                        }
                    } else null
                    // Manual picker logic using Auric's own menu
                    menuState.show {
                        CastPickerSheet(
                            routes = availableRoutes.value,
                            isConnecting = isCastConnecting,
                            onSelect = { route ->
                                castHandler?.connectToRoute(route)
                                menuState.dismiss()
                            },
                            onDisconnect = {
                                castHandler?.disconnect()
                                menuState.dismiss()
                            },
                            currentRoute = currentRoute
                        )
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(if (isCasting) R.drawable.cast_connected else R.drawable.cast),
                contentDescription = if (isCasting) "Stop casting" else "Cast",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(if (isCasting) MaterialTheme.colorScheme.primary else tintColor)
            )
        }
    }
}

/**
 * Keeps routes that match the selector and are not the device's default route, then keeps only the
 * first route for each display name, so two routes both named "Kitchen" appear once. If the router
 * or the selector is null, the list is emptied.
 */
private fun updateRoutes(
    mediaRouter: MediaRouter?,
    routeSelector: MediaRouteSelector?,
    onUpdate: (List<MediaRouter.RouteInfo>) -> Unit
) {
    if (mediaRouter != null && routeSelector != null) {
        val routes = mediaRouter.routes.filter { route ->
            route.matchesSelector(routeSelector) && !route.isDefault
        }.distinctBy { it.name }
        onUpdate(routes)
    } else {
        onUpdate(emptyList())
    }
}
