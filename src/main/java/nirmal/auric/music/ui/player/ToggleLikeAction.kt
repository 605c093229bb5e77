/*
 * Callback object that toggles the like state through the player connection.
 */
package nirmal.auric.music.ui.player

import nirmal.auric.music.playback.PlayerConnection

internal class ToggleLikeAction(val playerConnection: PlayerConnection) : () -> Unit {
    override fun invoke() = playerConnection.toggleLike()
}
