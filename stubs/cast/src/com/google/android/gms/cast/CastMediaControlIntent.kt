// Stand-in for the Cast framework (com.google.android.gms.cast), which needs Google Play services:
// only the members the program calls.
package com.google.android.gms.cast

object CastMediaControlIntent {
    const val DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845"

    /** The media route category of the Cast devices that run the receiver app [applicationId]. */
    @JvmStatic
    fun categoryForCast(applicationId: String): String = "com.google.android.gms.cast.CATEGORY_CAST/$applicationId"
}
