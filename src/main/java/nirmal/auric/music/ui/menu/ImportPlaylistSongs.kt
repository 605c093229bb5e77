/*
 * Stores a playlist's songs in the local database and links each one to the given playlist entity
 * in list order, fetching the full playlist from the network when no songs were passed.
 */
package nirmal.auric.music.ui.menu

import com.echo.innertube.YouTube
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.utils.completedLibrary
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.db.entities.PlaylistSongMap
import nirmal.auric.music.models.toMediaMetadata

class ImportPlaylistSongs(
    private val songs: List<SongItem>,
    private val database: MusicDatabase,
    private val playlist: PlaylistItem,
    private val playlistEntity: PlaylistEntity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A failed fetch gives an empty list, so no rows are written; unlike a queue fetch, this
        // one stays on the caller's dispatcher.
        val songs =
            songs.ifEmpty {
                YouTube
                    .playlist(playlist.id)
                    .completedLibrary()
                    .getOrNull()
                    ?.songs
                    .orEmpty()
            }
        // Each song row is inserted before the row that links it; positions count from 0, so the
        // third song gets position 2.
        songs
            .map { it.toMediaMetadata() }
            .onEach { database.insert(it) }
            .mapIndexed { index, song ->
                PlaylistSongMap(
                    songId = song.id,
                    playlistId = playlistEntity.id,
                    position = index,
                )
            }.forEach { database.insert(it) }
    }
}
