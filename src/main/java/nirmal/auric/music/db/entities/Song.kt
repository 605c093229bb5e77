/*
 * Assembles a song row with its artists, found through the sorted_song_artist_map view, and its
 * album, found through song_album_map; Room loads each relation with its own query, and album is
 * null when no mapping row exists.
 */
package nirmal.auric.music.db.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * A song with its artists, in their order, and its album when it has one.
 */
data class Song(
    @Embedded val song: SongEntity,
    @Relation(
        entity = ArtistEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(
            value = SortedSongArtistMap::class,
            parentColumn = "songId",
            entityColumn = "artistId",
        ),
    )
    val artists: List<ArtistEntity>,
    @Relation(
        entity = AlbumEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(
            value = SongAlbumMap::class,
            parentColumn = "songId",
            entityColumn = "albumId",
        ),
    )
    val album: AlbumEntity? = null,
) {
    /**
     * Shortcut to the embedded row's key.
     */
    val id: String
        get() = song.id
}
