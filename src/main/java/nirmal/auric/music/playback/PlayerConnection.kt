/*
 * Mirrors MusicService's player for the UI. It listens to the player and copies the play state,
 * queue windows, current index, repeat and shuffle into state flows, and it forwards queue actions
 * to the service or the player. Build it with the bound MusicBinder and a scope that lasts as long
 * as the UI uses it. Call dispose when unbinding, since the listener stays on the player until
 * then.
 */
package nirmal.auric.music.playback

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.queues.Queue

/**
 * The UI's hold on MusicService while MainActivity is bound to it: the player, the current song
 * and whether it plays.
 */
class PlayerConnection(
    binder: MusicService.MusicBinder,
    scope: CoroutineScope,
) : Player.Listener {
    val service = binder.service
    val player = service.player

    /**
     * Updated from the listener callbacks and combined in isPlaying, whose starting value applies
     * the same test to the player's state at construction.
     */
    private val playbackState = MutableStateFlow(player.playbackState)
    private val playWhenReady = MutableStateFlow(player.playWhenReady)

    /** Playing or about to: an idle player (not prepared, or stopped by an error) does not count. */
    val isPlaying: StateFlow<Boolean> =
        combine(playbackState, playWhenReady) { state, playWhenReady ->
            playWhenReady && state != Player.STATE_IDLE && state != Player.STATE_ENDED
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            player.playWhenReady && player.playbackState != Player.STATE_IDLE && player.playbackState != Player.STATE_ENDED,
        )

    /**
     * A read-only view of the service's own flow, not a separate copy.
     */
    val mediaMetadata: StateFlow<MediaMetadata?> = service.currentMediaMetadata

    /** The queue as the player holds it, one window per item, and the index of the one playing. */
    val queueWindows = MutableStateFlow(player.queueWindows())
    /**
     * Updated on timeline changes as well as on transitions, because inserting items before the
     * current one shifts its index without a transition, as playQueue does when it places a page
     * around a preload item.
     */
    val currentWindowIndex = MutableStateFlow(player.currentMediaItemIndex)

    val repeatMode = MutableStateFlow(player.repeatMode)
    val shuffleModeEnabled = MutableStateFlow(player.shuffleModeEnabled)

    init {
        player.addListener(this)
    }

    fun playQueue(queue: Queue) = service.playQueue(queue)

    fun addToQueue(items: List<MediaItem>) = service.addToQueue(items)

    /** Puts [items] right after the current item, or first in an empty queue. */
    fun playNext(items: List<MediaItem>) {
        // When playing index 3 of 6 items, the new items land at 4; in an empty queue they start
        // at 0.
        player.addMediaItems(if (player.mediaItemCount == 0) 0 else player.currentMediaItemIndex + 1, items)
        player.prepare()
    }

    fun toggleLike() = service.toggleLike()

    /** Plays the next item, or the previous one (or this one from its start), even after an error. */
    fun seekToNext() {
        player.seekToNext()
        // prepare brings back a player that an error left idle, and playWhenReady starts it, so
        // skipping past a failed song plays the next one.
        player.prepare()
        player.playWhenReady = true
    }

    fun seekToPrevious() {
        player.seekToPrevious()
        player.prepare()
        player.playWhenReady = true
    }

    /** Seeks back by the player's step, or by [delta] milliseconds when [extra] is set. */
    fun seekBack(
        extra: Boolean,
        delta: Float = player.seekBackIncrement.toFloat(),
    ) {
        val step = if (extra) delta.toLong() else player.seekBackIncrement
        // Clamped at 0: from 4,000 ms, a 10,000 ms step seeks to 0.
        player.seekTo((player.currentPosition - step).coerceAtLeast(0))
    }

    /** Seeks forward by the player's step, or by [delta] milliseconds when [extra] is set. */
    fun seekForward(
        extra: Boolean,
        delta: Float = player.seekForwardIncrement.toFloat(),
    ) {
        val step = if (extra) delta.toLong() else player.seekForwardIncrement
        val duration = player.duration
        val target = player.currentPosition + step
        // The target is clamped at the duration when it is known; with C.TIME_UNSET the raw target
        // is used.
        player.seekTo(if (duration == C.TIME_UNSET) target else target.coerceAtMost(duration))
    }

    override fun onPlaybackStateChanged(state: Int) {
        playbackState.value = state
    }

    override fun onPlayWhenReadyChanged(
        newPlayWhenReady: Boolean,
        reason: Int,
    ) {
        playWhenReady.value = newPlayWhenReady
    }

    override fun onTimelineChanged(
        timeline: Timeline,
        reason: Int,
    ) {
        // Rebuilt with a fresh Window for each index, and the index is refreshed with it, since it
        // can shift.
        queueWindows.value = player.queueWindows()
        currentWindowIndex.value = player.currentMediaItemIndex
    }

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
    ) {
        currentWindowIndex.value = player.currentMediaItemIndex
    }

    override fun onRepeatModeChanged(mode: Int) {
        repeatMode.value = mode
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
        shuffleModeEnabled.value = enabled
    }

    private fun Player.queueWindows(): List<Timeline.Window> =
        List(currentTimeline.windowCount) { currentTimeline.getWindow(it, Timeline.Window()) }

    /**
     * Must be called when unbinding; until then the player keeps calling into this object.
     */
    fun dispose() {
        player.removeListener(this)
    }
}
