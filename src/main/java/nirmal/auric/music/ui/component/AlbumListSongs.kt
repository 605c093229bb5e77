/*
 * Fills a Compose produceState value with an album's songs for list items: loadAlbumListSongs
 * switches to the IO dispatcher, then collectAlbumListSongs assigns the first song list emitted.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Song

suspend fun ProduceStateScope<List<Song>>.collectAlbumListSongs(
    database: MusicDatabase,
    album: Album,
) {
    // Reads only one snapshot, so later changes are not reflected; first() throws if the flow
    // completes without emitting.
    value = database.albumSongs(album.id).first()
}

suspend fun ProduceStateScope<List<Song>>.loadAlbumListSongs(
    database: MusicDatabase,
    album: Album,
) {
    withContext(Dispatchers.IO) {
        collectAlbumListSongs(database, album)
    }
}
