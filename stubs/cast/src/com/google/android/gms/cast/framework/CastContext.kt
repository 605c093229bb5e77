// Stand-in for the Cast framework (com.google.android.gms.cast.framework), which needs Google Play
// services: only the members the program calls. As the real one, it makes the Cast devices on the
// network known to the media router; here that is the one stand-in device, CastDeviceProvider.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.media.MediaRouter

class CastContext private constructor(context: Context) {
    init {
        MediaRouter.getInstance(context).addProvider(CastDeviceProvider(context))
    }

    companion object {
        /**
         * This plain field sets up the instance on any thread without a check, whereas the Cast
         * framework's getSharedInstance throws an IllegalStateException when it is not called on
         * the main thread.
         */
        private var instance: CastContext? = null

        /** The shared context; the first call, on the main thread, sets the framework up. */
        @JvmStatic
        fun getSharedInstance(context: Context): CastContext =
            instance ?: CastContext(context.applicationContext).also { instance = it }
    }
}
