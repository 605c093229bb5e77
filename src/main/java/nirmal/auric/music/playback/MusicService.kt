package nirmal.auric.music.playback

import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache
import nirmal.auric.music.dlna.DLNAManager
import nirmal.auric.music.lyrics.LyricsHelper
import nirmal.auric.music.utils.SyncUtils

@AndroidEntryPoint
class MusicService : Hilt_MusicService() {
    @Inject
    lateinit var database: MusicDatabase

    @Inject
    lateinit var lyricsHelper: LyricsHelper

    @Inject
    lateinit var syncUtils: SyncUtils

    @Inject
    lateinit var mediaLibrarySessionCallback: MediaLibrarySessionCallback

    @Inject
    @PlayerCache
    lateinit var playerCache: SimpleCache

    @Inject
    @DownloadCache
    lateinit var downloadCache: SimpleCache

    @Inject
    lateinit var dlnaManager: DLNAManager

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = null
}
