/*
 * Small state toggles on a media3 Player: one flips between play and pause, the other steps the
 * repeat mode through a fixed cycle.
 */
package nirmal.auric.music.extensions

import androidx.media3.common.Player

/** Pauses a playing player; otherwise plays, from the start when the queue has ended. */
fun Player.togglePlayPause() {
    if (!playWhenReady && playbackState == Player.STATE_ENDED) {
        // Index 0 at 0 ms is the first item of the queue; an ended player would not play again
        // without this seek.
        seekTo(0, 0)
    }
    playWhenReady = !playWhenReady
}

/** Repeats nothing, then the whole queue, then the one item, then nothing again. */
fun Player.toggleRepeatMode() {
    repeatMode =
        when (repeatMode) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
            Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
            else -> Player.REPEAT_MODE_OFF
        }
}
