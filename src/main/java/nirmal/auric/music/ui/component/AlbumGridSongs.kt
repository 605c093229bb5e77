/*
 * Fills a Compose produceState value with an album's songs for grid items: loadAlbumGridSongs
 * switches to the IO dispatcher, then collectAlbumGridSongs assigns the first song list emitted.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Song

suspend fun ProduceStateScope<List<Song>>.collectAlbumGridSongs(
    database: MusicDatabase,
    album: Album,
) {
    // first() reads one snapshot and stops collecting, so later database changes do not update
    // value; it throws if the flow ends empty.
    value = database.albumSongs(album.id).first()
}

suspend fun ProduceStateScope<List<Song>>.loadAlbumGridSongs(
    database: MusicDatabase,
    album: Album,
) {
    withContext(Dispatchers.IO) {
        collectAlbumGridSongs(database, album)
    }
}
