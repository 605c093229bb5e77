/*
 * Pairs a playlist row with a song count a query computes; id forwards to the row.
 */
package nirmal.auric.music.db.entities

import androidx.room.Embedded

/** A stored playlist with the number of its songs. */
data class Playlist(
    @Embedded val playlist: PlaylistEntity,
    val songCount: Int,
) {
    val id: String
        get() = playlist.id
}
