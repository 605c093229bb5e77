package nirmal.auric.music.playback

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Singleton
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache

/**
 * Downloads songs into the download cache through media3's download manager.
 */
@Singleton
class DownloadUtil @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val exoDatabase: DatabaseProvider,
    @DownloadCache private val downloadCache: SimpleCache,
    @PlayerCache private val playerCache: SimpleCache,
) {
    val downloadManager: DownloadManager =
        DownloadManager(
            context,
            exoDatabase,
            downloadCache,
            DefaultDataSource.Factory(context),
            Executor(Runnable::run),
        )
}
