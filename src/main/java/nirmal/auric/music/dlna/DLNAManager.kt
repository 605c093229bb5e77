package nirmal.auric.music.dlna

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends playback to DLNA renderers on the local network.
 */
@Singleton
class DLNAManager @Inject constructor(
    @ApplicationContext private val context: Context,
)
