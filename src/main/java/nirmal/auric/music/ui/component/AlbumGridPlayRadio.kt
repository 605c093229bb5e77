/*
 * Starts playback of a local album radio queue built from an album and its songs, which are read
 * from the database on the IO dispatcher.
 */
package nirmal.auric.music.ui.component

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.LocalAlbumRadio

suspend fun playAlbumGridRadio(database: MusicDatabase, album: Album, playerConnection: PlayerConnection) {
    val albumWithSongs =
        withContext(Dispatchers.IO) {
            database
                .albumWithSongs(album.id)
                .firstOrNull()
        }
    // If the flow completes without emitting, or its first value is null, nothing is played and no
    // error is raised.
    albumWithSongs?.let { albumWithSongs ->
        playerConnection.playQueue(LocalAlbumRadio(albumWithSongs))
    }
}
