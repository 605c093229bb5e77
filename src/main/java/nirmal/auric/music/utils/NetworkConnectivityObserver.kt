package nirmal.auric.music.utils

import android.content.Context

/**
 * Watches whether the device is online.
 */
class NetworkConnectivityObserver(
    private val context: Context,
)
