/*
 * Callback object that asks the player connection to go to the previous item.
 */
package nirmal.auric.music.ui.player

import nirmal.auric.music.playback.PlayerConnection

internal class SeekToPreviousAction(val playerConnection: PlayerConnection) : () -> Unit {
    override fun invoke() = playerConnection.seekToPrevious()
}
