/*
 * Pairs an artist row with the counts a statistics query adds; id forwards to the embedded row.
 */
package nirmal.auric.music.db.entities

import androidx.room.Embedded

/**
 * An artist with how many plays of its songs a query counted and how long they lasted, in
 * milliseconds.
 */
data class Artist(
    @Embedded val artist: ArtistEntity,
    val songCount: Int,
    val timeListened: Long? = 0,
) {
    val id: String
        get() = artist.id
}
