package nirmal.auric.music.extensions

import androidx.media3.common.Player

/** Pauses a playing player; otherwise plays, from the start when the queue has ended. */
fun Player.togglePlayPause() {
    if (!playWhenReady && playbackState == Player.STATE_ENDED) {
        seekTo(0, 0)
    }
    playWhenReady = !playWhenReady
}
