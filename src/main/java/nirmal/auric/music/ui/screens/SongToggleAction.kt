/*
 * Maps a tap on a song to playback: if the song matches the currently playing metadata, play/pause
 * is toggled; otherwise a radio queue seeded from the song is started.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.runtime.State
import com.echo.innertube.models.SongItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.YouTubeQueue

// Toggles playback when the song is already the current one, otherwise starts a radio queue from it.
internal class SongToggleAction(
    private val song: SongItem,
    private val playerConnection: PlayerConnection,
    private val mediaMetadata: State<MediaMetadata?>,
) : () -> Unit {
    override fun invoke() {
        // The State is read at call time; when nothing is playing the id is null, so the radio
        // branch runs.
        if (song.id == mediaMetadata.value?.id) {
            playerConnection.player.togglePlayPause()
        } else {
            playerConnection.playQueue(
                YouTubeQueue.radio(song.toMediaMetadata()),
            )
        }
    }
}
