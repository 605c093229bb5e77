/*
 * Callback object that asks the player connection to skip to the next item.
 */
package nirmal.auric.music.ui.player

import nirmal.auric.music.playback.PlayerConnection

internal class SeekToNextAction(val playerConnection: PlayerConnection) : () -> Unit {
    override fun invoke() = playerConnection.seekToNext()
}
