/*
 * Links albums to artists many to many: the composite key allows each pair once, deleting the
 * album or the artist deletes its links, and both columns are indexed for lookups from either
 * side.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "album_artist_map",
    primaryKeys = ["albumId", "artistId"],
    foreignKeys = [
        ForeignKey(entity = AlbumEntity::class, parentColumns = ["id"], childColumns = ["albumId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = ArtistEntity::class, parentColumns = ["id"], childColumns = ["artistId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [Index("albumId"), Index("artistId")],
)
data class AlbumArtistMap(
    val albumId: String,
    val artistId: String,
    val order: Int,
)
