// Stand-in for the device's audio output: Robolectric's AudioTrack takes the written audio at once
// and never reports that it plays. This one plays what it was given in real time, so the player's
// position moves as on a device.
package nirmal.auric.music

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack

    private var playState = AudioTrack.PLAYSTATE_STOPPED

    /** Frames played up to the last play(). */
    private var framesBeforePlay = 0L
    private var playStartNanos = 0L

    @Implementation
    override fun play() {
        super.play()
        if (playState != AudioTrack.PLAYSTATE_PLAYING) {
            playStartNanos = System.nanoTime()
            playState = AudioTrack.PLAYSTATE_PLAYING
        }
    }

    @Implementation
    protected fun pause() {
        framesBeforePlay = playedFrames()
        playState = AudioTrack.PLAYSTATE_PAUSED
    }

    @Implementation
    protected fun stop() {
        // The head stops where real time left it, whereas a streaming AudioTrack's stop() first
        // plays out the data already written.
        framesBeforePlay = playedFrames()
        playState = AudioTrack.PLAYSTATE_STOPPED
    }

    @Implementation
    override fun flush() {
        super.flush()
        // This resets the head and restarts the clock in any play state, whereas a real AudioTrack
        // ignores flush() unless it is paused or stopped.
        framesBeforePlay = 0
        playStartNanos = System.nanoTime()
    }

    @Implementation
    protected fun getPlayState(): Int = playState

    @Implementation
    override fun getPlaybackHeadPosition(): Int = playedFrames().toInt()

    /** What was written, but no more than real time has played since play(). */
    private fun playedFrames(): Long {
        val written = super.getPlaybackHeadPosition().toLong()
        if (playState != AudioTrack.PLAYSTATE_PLAYING) return minOf(written, framesBeforePlay)
        val elapsed = (System.nanoTime() - playStartNanos) * track.sampleRate / 1_000_000_000L
        return minOf(written, framesBeforePlay + elapsed)
    }
}
