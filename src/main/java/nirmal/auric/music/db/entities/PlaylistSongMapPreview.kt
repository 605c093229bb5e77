/*
 * A read-only view of the playlist entries at position 3 or below, in position order, with the
 * columns of playlist_song_map.
 */
package nirmal.auric.music.db.entities

import androidx.room.DatabaseView

@DatabaseView(
    viewName = "playlist_song_map_preview",
    value = "SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position",
)
data class PlaylistSongMapPreview(
    val id: Int,
    val playlistId: String,
    val songId: String,
    val position: Int,
    val setVideoId: String?,
)
