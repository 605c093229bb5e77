/*
 * Links songs to artists: each pair appears once, deleting the song or the artist deletes the
 * link, both columns are indexed, and position is what the sorted_song_artist_map view orders by.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "song_artist_map",
    primaryKeys = ["songId", "artistId"],
    foreignKeys = [
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = ArtistEntity::class, parentColumns = ["id"], childColumns = ["artistId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [Index("songId"), Index("artistId")],
)
data class SongArtistMap(
    val songId: String,
    val artistId: String,
    val position: Int,
)
