package nirmal.auric.music.ui.menu

import com.echo.innertube.YouTube
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Playlist

/** Adds the songs of the streamed playlist [playlistId] to [targetPlaylist] on the account, when it is synced. */
class AddPlaylistToPlaylist(
    private val targetPlaylist: Playlist,
    private val playlistId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val browseId = targetPlaylist.playlist.browseId
        // With no browse id there is nothing to send, so the call does nothing.
        if (browseId != null) {
            YouTube.addPlaylistToPlaylist(browseId, playlistId)
        }
    }
}
