/*
 * Connects media3's DownloadManager to this program's database and caches. The manager fetches
 * bytes through a source that reads the player cache and falls back to the resolved stream URL.
 * downloads mirrors the manager's index as a map by song id, and the manager's listener keeps that
 * map and each song's download date current. download and remove only send requests to
 * ExoDownloadService; the manager does the work.
 */
package nirmal.auric.music.playback

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.PlaybackException
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.echo.innertube.YouTube
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.FormatEntity
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache
import nirmal.auric.music.models.MediaMetadata

/**
 * Downloads songs into the download cache through media3's download manager, which
 * [ExoDownloadService] runs. A song's stream is resolved as MusicService resolves it, or copied
 * from the player cache when it is there; a finished download sets the song's download date, a
 * removed one clears it.
 */
@Singleton
class DownloadUtil @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val exoDatabase: DatabaseProvider,
    @DownloadCache private val downloadCache: SimpleCache,
    @PlayerCache private val playerCache: SimpleCache,
) {
    /**
     * Runs the database writes on the IO dispatcher; SupervisorJob keeps one failed write from
     * cancelling the other launches.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Finished bytes go to the download cache. The source below only reads the player cache: its
     * null sink factory means reading never writes back into it.
     */
    val downloadManager: DownloadManager =
        DownloadManager(
            context,
            exoDatabase,
            downloadCache,
            ResolvingDataSource.Factory(
                CacheDataSource.Factory()
                    .setCache(playerCache)
                    .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                    .setCacheWriteDataSinkFactory(null),
            ) { dataSpec ->
                val mediaId = dataSpec.key ?: error("No media id")
                // dataSpec.key is the custom cache key, which is the song id. An unknown length
                // (negative) is checked as a single byte at the position. When that is cached, the
                // spec keeps its song-id uri and the cache serves it; otherwise the uri becomes
                // the resolved stream.
                if (playerCache.isCached(mediaId, dataSpec.position, if (dataSpec.length >= 0) dataSpec.length else 1)) {
                    dataSpec
                } else {
                    dataSpec.withUri(database.resolveStream(mediaId))
                }
            },
            Executor(Runnable::run),
        )

    /** Every download that the manager knows, by song id. */
    val downloads = MutableStateFlow<Map<String, Download>>(emptyMap())

    /**
     * Loads the stored index first, so downloads holds earlier downloads before any listener event
     * arrives.
     */
    init {
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            val known = mutableMapOf<String, Download>()
            // The request id is the song id, as download builds it.
            while (cursor.moveToNext()) known[cursor.download.request.id] = cursor.download
            downloads.value = known
        }
        downloadManager.addListener(
            object : DownloadManager.Listener {
                override fun onDownloadChanged(
                    downloadManager: DownloadManager,
                    download: Download,
                    finalException: Exception?,
                ) {
                    // Every state change replaces the entry, so the map holds the latest state and
                    // progress.
                    downloads.update { it + (download.request.id to download) }
                    if (download.state == Download.STATE_COMPLETED) {
                        // Only completion sets the date; failed or stopped downloads leave it
                        // unchanged.
                        scope.launch { database.setDownloaded(download.request.id, LocalDateTime.now()) }
                    }
                }

                override fun onDownloadRemoved(
                    downloadManager: DownloadManager,
                    download: Download,
                ) {
                    downloads.update { it - download.request.id }
                    // The date goes back to null when the download is removed.
                    scope.launch { database.setDownloaded(download.request.id, null) }
                }
            },
        )
    }

    /** Stores [songs], then has ExoDownloadService download each. */
    fun download(songs: List<MediaMetadata>) {
        scope.launch {
            // The songs are inserted before any request, so their rows exist when a finished
            // download sets the date.
            songs.forEach(database::insert)
            songs.forEach { song ->
                val request = DownloadRequest.Builder(song.id, song.id.toUri()).setCustomCacheKey(song.id).setData(song.title.toByteArray()).build()
                // false: the service is started without being asked to run in the foreground.
                DownloadService.sendAddDownload(context, ExoDownloadService::class.java, request, false)
            }
        }
    }

    /** Has ExoDownloadService stop and remove the downloads of [songIds]. */
    fun remove(songIds: List<String>) =
        songIds.forEach { DownloadService.sendRemoveDownload(context, ExoDownloadService::class.java, it, false) }
}

/**
 * The stream of [mediaId] that YouTube.player names: its audio format of the highest bitrate, whose
 * details are stored.
 */
internal fun MusicDatabase.resolveStream(mediaId: String): Uri {
    // Blocks the calling thread until the player response arrives; getOrThrow rethrows a failed
    // response.
    val playerResponse = runBlocking(Dispatchers.IO) { YouTube.player(mediaId) }.getOrThrow()
    // Keeps only audio formats with a URL, and the highest bitrate wins, so 160000 beats 128000.
    // If none are left, a remote PlaybackException is thrown.
    val format =
        playerResponse.streamingData?.adaptiveFormats
            ?.filter { it.mimeType.startsWith("audio/") && it.url != null }
            ?.maxByOrNull { it.bitrate }
            ?: throw PlaybackException("No stream for $mediaId", null, PlaybackException.ERROR_CODE_REMOTE_ERROR)
    // The format is stored before the URL is returned. A mimeType of audio/webm; codecs="opus"
    // gives audio/webm and opus. An unknown content length is stored as 0.
    upsert(
        FormatEntity(
            id = mediaId,
            itag = format.itag,
            mimeType = format.mimeType.split(";")[0],
            codecs = format.mimeType.substringAfter("codecs=", "").removeSurrounding("\""),
            bitrate = format.bitrate,
            sampleRate = format.audioSampleRate,
            contentLength = format.contentLength ?: 0L,
            loudnessDb = format.loudnessDb,
            playbackUrl = format.url,
        ),
    )
    // The filter kept only formats whose url is not null.
    return format.url!!.toUri()
}
