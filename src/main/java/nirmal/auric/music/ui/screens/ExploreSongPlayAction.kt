/*
 * Play action for a song item: it compares the song id with the id in the current metadata state,
 * toggles play/pause on a match, and otherwise starts a new YouTubeQueue.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.runtime.State
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.YouTubeQueue

internal class ExploreSongPlayAction(
    private val song: SongItem,
    private val playerConnection: PlayerConnection,
    private val mediaMetadataState: State<MediaMetadata?>,
) : () -> Unit {
    override fun invoke() {
        // Toggle playback when the song is already loaded, otherwise start a new queue from it
        val isCurrentSong = song.id == mediaMetadataState.value?.id
        // The state is read on each call, so the check uses the metadata at click time, not at
        // construction.
        if (isCurrentSong) {
            playerConnection.player.togglePlayPause()
        } else {
            // The queue starts from a WatchEndpoint for this song's id, with the song's metadata
            // passed alongside.
            playerConnection.playQueue(
                YouTubeQueue(
                    WatchEndpoint(videoId = song.id),
                    song.toMediaMetadata(),
                )
            )
        }
    }
}
