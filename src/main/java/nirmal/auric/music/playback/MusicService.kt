/*
 * Runs playback as a media library service. onCreate builds one ExoPlayer whose data source turns
 * each media id into a local file, a cached copy or a resolved stream, and wraps that player in a
 * session. It then starts coroutines that follow currentMediaMetadata and the stored settings to
 * apply skip silence, skip segments, lyrics prefetch and loudness gain. Queues enter through
 * playQueue and grow in onMediaItemTransition as the current index nears the end, and
 * onPlaybackStatsReady writes every finished play to the database. UI code reaches this instance
 * through MusicBinder, and all coroutines share one main-thread scope that onDestroy cancels last.
 */
package nirmal.auric.music.playback

import android.content.Intent
import android.media.audiofx.LoudnessEnhancer
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock
import androidx.core.net.toUri
import androidx.datastore.preferences.core.edit
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.PlaybackStats
import androidx.media3.exoplayer.analytics.PlaybackStatsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.time.LocalDateTime
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.api.SponsorBlockService
import nirmal.auric.music.constants.playerVolumeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Event
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache
import nirmal.auric.music.dlna.DLNAManager
import nirmal.auric.music.extensions.metadata
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.lyrics.LyricsHelper
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.queues.Queue
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.get
import nirmal.auric.music.utils.reportException

/**
 * Plays the queue in the background: it owns the player and the media session, resolves each
 * song's stream, applies the playback settings and records every play.
 */
@AndroidEntryPoint
class MusicService :
    Hilt_MusicService(),
    Player.Listener,
    PlaybackStatsListener.Callback {
    @Inject
    lateinit var database: MusicDatabase

    @Inject
    lateinit var lyricsHelper: LyricsHelper

    @Inject
    lateinit var syncUtils: SyncUtils

    @Inject
    lateinit var mediaLibrarySessionCallback: MediaLibrarySessionCallback

    /**
     * Filled by playback as it streams; the inner layer of createDataSourceFactory.
     */
    @Inject
    @PlayerCache
    lateinit var playerCache: SimpleCache

    /**
     * Playback only reads this cache, since createDataSourceFactory gives it no write sink.
     */
    @Inject
    @DownloadCache
    lateinit var downloadCache: SimpleCache

    @Inject
    lateinit var dlnaManager: DLNAManager

    /**
     * A SupervisorJob keeps one failing child from cancelling the other collectors; onDestroy
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val binder = MusicBinder()

    /**
     * Built in onCreate; reading it earlier throws, since it is lateinit.
     */
    lateinit var player: ExoPlayer
    private lateinit var mediaSession: MediaLibrarySession

    /**
     * The queue whose further pages onMediaItemTransition loads; playQueue sets it, and it is null
     * until a queue is played.
     */
    private var currentQueue: Queue? = null

    /**
     * Set in onMediaItemTransition and null when the player has no item; the onCreate collectors
     * and PlayerConnection follow it.
     */
    val currentMediaMetadata = MutableStateFlow<MediaMetadata?>(null)

    /** The Cast session of the player's song; CastButton opens it. */
    val castConnectionHandler = CastConnectionHandler(this, scope)

    /** The skippable parts of the current song; playback jumps over them. */
    val currentSkipSegments = MutableStateFlow<List<SponsorBlockService.Segment>>(emptyList())

    /**
     * When the sleep timer stops playback: a time on [SystemClock.elapsedRealtime]'s clock,
     * [SLEEP_AT_END_OF_SONG], or null while the timer is off.
     */
    val sleepTimerTriggerTime = MutableStateFlow<Long?>(null)
    /**
     * The countdown of a timed sleep; null in end-of-song mode, where the player's
     * pauseAtEndOfMediaItems does the work.
     */
    private var sleepTimerJob: Job? = null

    /** Normalizes the current song's loudness while the setting is on. */
    var loudnessEnhancer: LoudnessEnhancer? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // The true passed with the audio attributes makes the player take and give up audio focus
        // itself; becoming-noisy handling pauses when output falls back to the speaker.
        player =
            ExoPlayer.Builder(this)
                .setMediaSourceFactory(DefaultMediaSourceFactory(createDataSourceFactory()))
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(),
                    true,
                )
                .setHandleAudioBecomingNoisy(true)
                .build()
        player.addListener(this)
        // With keepHistory false only summary stats are kept, and onPlaybackStatsReady gets them
        // as each item's session ends.
        player.addAnalyticsListener(PlaybackStatsListener(false, this))
        mediaSession = MediaLibrarySession.Builder(this, player, mediaLibrarySessionCallback).build()

        scope.launch {
            // The stored volume is restored first, 1f when none is stored, and skip silence then
            // follows the setting.
            player.volume = dataStore.get(playerVolumeKey, 1f)
            SkipSilenceFlow(dataStore.data).distinctUntilChanged().collect {
                player.skipSilenceEnabled = it
            }
        }
        scope.launch {
            val loadSkipSegments = SkipSegmentsLoader(currentSkipSegments)
            // collectLatest cancels a load still running when the song or the setting changes.
            combine(currentMediaMetadata, SponsorBlockEnabledFlow(dataStore.data), PairMetadataWithSponsorBlockEnabled())
                .distinctUntilChanged()
                .collectLatest { pair ->
                    // A failed fetch keeps the segments as they were; the next song tries again.
                    try {
                        loadSkipSegments(pair)
                    } catch (e: Exception) {
                        reportException(e)
                    }
                }
        }
        scope.launch {
            // collectLatest restarts the loop for each new list, and an empty list ends it, so
            // nothing polls while there are no segments.
            currentSkipSegments.collectLatest { segments ->
                while (segments.isNotEmpty() && isActive) {
                    skipSegmentAtPosition(segments)
                    delay(SEGMENT_CHECK_INTERVAL)
                }
            }
        }
        scope.launch {
            // The current song's lyrics are fetched and stored ahead, for the lyrics view.
            currentMediaMetadata.filterNotNull().distinctUntilChangedBy { it.id }.collectLatest { lyricsHelper.getLyrics(it) }
        }
        scope.launch {
            // collectLatest drops the previous song's format flow, so the gain always follows the
            // current song's stored loudness.
            combine(currentMediaMetadata, AudioNormalizationFlow(dataStore.data), PairMetadataWithAudioNormalization())
                .distinctUntilChanged()
                .collectLatest { (metadata, normalize) ->
                    database.format(metadata?.id).collect { format ->
                        setupLoudnessEnhancer(normalize, format?.loudnessDb)
                    }
                }
        }
    }

    /** Seeks past the segment that playback is in, if any. */
    private fun skipSegmentAtPosition(segments: List<SponsorBlockService.Segment>) {
        // Segment bounds are in seconds and the position is in milliseconds: at 12,300 ms the
        // position is 12.3, a 10.0–15.0 segment matches, and playback seeks to 15,000 ms. Only the
        // first match is used.
        val position = player.currentPosition / 1000.0
        segments.firstOrNull { position >= it.start && position < it.end }?.let {
            player.seekTo((it.end * 1000).toLong())
        }
    }

    private fun setupLoudnessEnhancer(
        normalize: Boolean,
        loudnessDb: Double?,
    ) {
        // With the setting off or no measured loudness, an existing enhancer is disabled but kept
        // for reuse.
        if (!normalize || loudnessDb == null) {
            loudnessEnhancer?.enabled = false
            return
        }
        // Created once on the player's audio session and reused for later songs; onDestroy
        // releases it. The gain is in millibels, 100 per dB, so a loudnessDb of 3.5 gives -350.
        val enhancer = loudnessEnhancer ?: LoudnessEnhancer(player.audioSessionId).also { loudnessEnhancer = it }
        // A song louder than the reference is turned down by as much, a quieter one up.
        enhancer.setTargetGain((-loudnessDb * 100).roundToInt())
        enhancer.enabled = true
    }

    /**
     * Reads a local song from its file, any other through the download cache, then the player
     * cache, then the stream that YouTube.player names for it.
     */
    private fun createDataSourceFactory(): DataSource.Factory {
        // The download cache is tried first and, with no write sink, is only read. On a miss,
        // reads go through the player cache, which stores what it fetches.
        // FLAG_IGNORE_CACHE_ON_ERROR bypasses a cache after a read error instead of failing.
        val cacheDataSourceFactory =
            CacheDataSource.Factory()
                .setCache(downloadCache)
                .setUpstreamDataSourceFactory(
                    CacheDataSource.Factory()
                        .setCache(playerCache)
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this)),
                )
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // Runs for every data spec before it opens; the spec's key is the media id, so a spec
        // without a key fails.
        return ResolvingDataSource.Factory(cacheDataSourceFactory) { dataSpec ->
            val mediaId = dataSpec.key ?: error("No media id")
            // A local song plays from its file.
            database.localPath(mediaId)?.let { return@Factory dataSpec.withUri(File(it).toUri()) }
            // An unknown length, which is negative, is checked as a single byte at the position: a
            // spec from position 0 with unset length counts as cached if byte 0 is in either
            // cache.
            val length = if (dataSpec.length >= 0) dataSpec.length else 1
            if (downloadCache.isCached(mediaId, dataSpec.position, length) ||
                playerCache.isCached(mediaId, dataSpec.position, length)
            ) {
                // A cached spec stays as it is, and the cache layers serve it by key.
                return@Factory dataSpec
            }
            // Only a miss in both caches asks the database to resolve a stream URL.
            dataSpec.withUri(database.resolveStream(mediaId))
        }
    }

    /**
     * Plays [queue]: its preload item at once, then its first page around it. Without a preload
     * item, the queue playing now stays current until the first page has loaded.
     */
    fun playQueue(queue: Queue) {
        // With a preload item, the player switches at once to that single item, and currentQueue
        // changes with it.
        queue.preloadItem?.let {
            currentQueue = queue
            player.setMediaItem(it.toMediaItem())
            player.prepare()
            player.play()
        }
        scope.launch {
            val status =
                try {
                    // A failure is reported and leaves the player as it was, either with the
                    // preload item alone or with the old queue.
                    withContext(Dispatchers.IO) { queue.getInitialStatus() }
                } catch (e: Exception) {
                    reportException(e)
                    return@launch
                }
            if (status.items.isEmpty()) return@launch
            if (queue.preloadItem != null) {
                // The preload item plays already: the page goes around it.
                player.addMediaItems(0, status.items.subList(0, status.mediaItemIndex))
                player.addMediaItems(status.items.subList(status.mediaItemIndex + 1, status.items.size))
            } else {
                currentQueue = queue
                // Without a preload item, the whole page replaces the old queue at the page's
                // index and start position.
                player.setMediaItems(status.items, status.mediaItemIndex, status.position)
                player.prepare()
                player.play()
            }
        }
    }

    /** Plays the current song on the DLNA [renderer] and pauses it here. */
    suspend fun playOnRenderer(renderer: DLNAManager.Renderer) {
        val metadata = currentMediaMetadata.value ?: return
        // The stream URL is resolved on IO and sent with the title; the local player pauses only
        // after the renderer call returns.
        dlnaManager.play(renderer, withContext(Dispatchers.IO) { database.resolveStream(metadata.id).toString() }, metadata.title)
        player.pause()
    }

    fun addToQueue(items: List<MediaItem>) {
        // prepare lets an idle player, such as one with an empty queue, start loading the new
        // items.
        player.addMediaItems(items)
        player.prepare()
    }

    fun toggleLike() {
        val songId = currentMediaMetadata.value?.id ?: return
        // The local like flips first and the account sync follows, both on IO after toggleLike has
        // returned.
        scope.launch(Dispatchers.IO) {
            database.toggleLike(songId)
            // The like goes to the signed-in account too.
            syncUtils.likeSong(songId)
        }
    }

    /** Pauses playback in [minutes], or at the end of the song playing when [minutes] is 0. */
    fun startSleepTimer(minutes: Int) {
        // Any running timer, timed or end-of-song, is cancelled first, so only one is ever active.
        clearSleepTimer()
        // Zero or negative minutes select end-of-song mode; onPlayWhenReadyChanged clears it once
        // the pause has happened.
        if (minutes <= 0) {
            sleepTimerTriggerTime.value = SLEEP_AT_END_OF_SONG
            player.pauseAtEndOfMediaItems = true
            return
        }
        // The arithmetic is in Long: 30 minutes adds 1,800,000 ms to elapsedRealtime.
        sleepTimerTriggerTime.value = SystemClock.elapsedRealtime() + minutes * 60_000L
        sleepTimerJob =
            scope.launch {
                delay(minutes * 60_000L)
                player.pause()
                sleepTimerTriggerTime.value = null
            }
    }

    fun clearSleepTimer() {
        // This also turns pauseAtEndOfMediaItems off, so the songs after an end-of-song pause play
        // through.
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        player.pauseAtEndOfMediaItems = false
        sleepTimerTriggerTime.value = null
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int,
    ) {
        // The end-of-song timer has done its work once the player paused at the song's end.
        if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) clearSleepTimer()
    }

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
    ) {
        val metadata = mediaItem?.metadata
        currentMediaMetadata.value = metadata
        // Each item that becomes current is stored in the database on IO.
        metadata?.let { scope.launch(Dispatchers.IO) { database.insert(it) } }
        // Load the queue's next page when few items are left.
        val queue = currentQueue
        // The count of items left includes the current one. With 10 items at index 8, 10 - 8 = 2
        // and the next page is fetched; at index 7, with 3 left, it is not.
        if (queue != null && player.mediaItemCount - player.currentMediaItemIndex <= 2 && queue.hasNextPage()) {
            scope.launch {
                try {
                    // The page is fetched on IO and appended on the main thread. A failure is
                    // reported and the queue stays as it is; a later transition tries again.
                    player.addMediaItems(withContext(Dispatchers.IO) { queue.nextPage() })
                } catch (e: Exception) {
                    reportException(e)
                }
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {
        // Each change is stored, and onCreate restores it at the next start.
        scope.launch { dataStore.edit(PlayerVolumeUpdate(volume)) }
    }

    /** Records a finished play: its event, its month's play count and the song's total time. */
    override fun onPlaybackStatsReady(
        eventTime: AnalyticsListener.EventTime,
        playbackStats: PlaybackStats,
    ) {
        // The item comes from the event's own timeline and window, not from the player's current
        // state.
        val mediaItem = eventTime.timeline.getWindow(eventTime.windowIndex, Timeline.Window()).mediaItem
        val playTime = playbackStats.totalPlayTimeMs
        // Items with no play time leave no record.
        if (playTime <= 0) return
        // Taken once, so the event and the month's count use the same time.
        val now = LocalDateTime.now()
        scope.launch(Dispatchers.IO) {
            try {
                // The three writes are separate: a failure skips the ones after it and is
                // reported, and the earlier writes stay.
                database.incrementTotalPlayTime(mediaItem.mediaId, playTime)
                database.insert(Event(songId = mediaItem.mediaId, timestamp = now, playTime = playTime))
                database.incrementPlayCount(mediaItem.mediaId, now.year, now.monthValue)
            } catch (e: Exception) {
                reportException(e)
            }
        }
    }

    /**
     * Every controller gets the one session built in onCreate.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession = mediaSession

    /**
     * super.onBind answers media session clients; when it returns null, the caller gets
     * MusicBinder, through which PlayerConnection reaches this service.
     */
    override fun onBind(intent: Intent?): IBinder? = super.onBind(intent) ?: binder

    override fun onDestroy() {
        // The session is released before the player it wraps, and clearSleepTimer runs while the
        // player still exists, since it sets a player property.
        mediaSession.release()
        clearSleepTimer()
        player.removeListener(this)
        player.release()
        loudnessEnhancer?.release()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Gives bound clients in the same process this very service instance.
     */
    inner class MusicBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    companion object {
        /**
         * The period of the skip-segment check, in milliseconds.
         */
        private const val SEGMENT_CHECK_INTERVAL = 100L

        /** The sleep timer's trigger time while it waits for the song to end. */
        const val SLEEP_AT_END_OF_SONG = -1L
    }
}
