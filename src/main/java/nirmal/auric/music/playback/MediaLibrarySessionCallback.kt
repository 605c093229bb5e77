package nirmal.auric.music.playback

import android.content.Context
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase

/**
 * Answers the media controllers that connect to MusicService's session.
 */
class MediaLibrarySessionCallback @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val downloadUtil: DownloadUtil,
) : MediaLibrarySession.Callback
