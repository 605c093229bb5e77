/*
 * The song_album_map rows ordered by index; AlbumWithSongs reads an album's songs through it.
 */
package nirmal.auric.music.db.entities

import androidx.room.DatabaseView

@DatabaseView(
    viewName = "sorted_song_album_map",
    value = "SELECT * FROM song_album_map ORDER BY `index`",
)
data class SortedSongAlbumMap(
    val songId: String,
    val albumId: String,
    val index: Int,
)
