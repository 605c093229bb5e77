/*
 * Acts as a DisposableEffect cleanup that restarts the player on disposal, but only if playback
 * was running beforehand.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import nirmal.auric.music.playback.PlayerConnection

class PlaybackResumer(
    val wasPlaying: Boolean,
    val playerConnection: PlayerConnection
): DisposableEffectResult {
    override fun dispose() {
        if (wasPlaying){
            playerConnection.player.play()
        }
    }
}
