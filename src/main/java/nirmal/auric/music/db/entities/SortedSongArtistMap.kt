/*
 * The song_artist_map rows ordered by position; Song reads its artists through it.
 */
package nirmal.auric.music.db.entities

import androidx.room.DatabaseView

@DatabaseView(
    viewName = "sorted_song_artist_map",
    value = "SELECT * FROM song_artist_map ORDER BY position",
)
data class SortedSongArtistMap(
    val songId: String,
    val artistId: String,
    val position: Int,
)
