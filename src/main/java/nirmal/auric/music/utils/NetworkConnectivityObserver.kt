package nirmal.auric.music.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Watches whether the device is online: whether the system has a default network.
 */
class NetworkConnectivityObserver(
    private val context: Context,
) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    /** Whether the device is online now, then at every change. */
    val networkStatus: Flow<Boolean> =
        callbackFlow {
            val callback =
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        trySend(true)
                    }

                    override fun onLost(network: Network) {
                        trySend(false)
                    }
                }
            trySend(isCurrentlyConnected())
            connectivityManager.registerDefaultNetworkCallback(callback)
            awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged()

    fun isCurrentlyConnected(): Boolean = connectivityManager.activeNetwork != null
}
