package nirmal.auric.music.lyrics

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import nirmal.auric.music.utils.NetworkConnectivityObserver

/**
 * Finds a song's lyrics and keeps them in the `lyrics` table.
 */
@Singleton
class LyricsHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkConnectivity: NetworkConnectivityObserver,
)
