/*
 * Turns a playlist's songs into media items and appends them to the player's queue, fetching the
 * full playlist from the network first when the given list is empty.
 */
package nirmal.auric.music.ui.menu

import com.echo.innertube.YouTube
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.utils.completedLibrary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.playback.PlayerConnection

class AddSongsToQueue(
    private val songs: List<SongItem>,
    private val playlist: PlaylistItem,
    private val playerConnection: PlayerConnection,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Fall back to fetching the playlist's songs when none were loaded yet
        val songs =
            songs.ifEmpty {
                // The fetch runs on the IO dispatcher, and a failed fetch yields an empty list
                // rather than throwing.
                withContext(Dispatchers.IO) {
                    YouTube
                        .playlist(playlist.id)
                        .completedLibrary()
                        .getOrNull()
                        ?.songs
                        .orEmpty()
                }
            }
        playerConnection.addToQueue(songs.map { it.toMediaItem() })
    }
}
