package nirmal.auric.music.ui.player

import nirmal.auric.music.playback.PlayerConnection

/**
 * Callable object that forwards each invocation to toggleLike on the held connection.
 */
internal class ToggleLikeAction(val receiver: PlayerConnection) : () -> Unit {
    override fun invoke() = receiver.toggleLike()
}
