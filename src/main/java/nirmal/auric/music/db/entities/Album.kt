/*
 * Room fills artists with a second query through album_artist_map, matching the album's id to
 * albumId; the two statistics stay null unless a query's own columns supply them.
 */
package nirmal.auric.music.db.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/** A stored album with its artists in their order. */
data class Album(
    @Embedded val album: AlbumEntity,
    @Relation(
        entity = ArtistEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(
            value = AlbumArtistMap::class,
            parentColumn = "albumId",
            entityColumn = "artistId",
        ),
    )
    val artists: List<ArtistEntity>,
    /** How many plays of its songs a statistics query counted, and their time in milliseconds. */
    val songCountListened: Int? = null,
    val timeListened: Long? = null,
) {
    /**
     * Shortcut to the embedded album's key.
     */
    val id: String
        get() = album.id
}
