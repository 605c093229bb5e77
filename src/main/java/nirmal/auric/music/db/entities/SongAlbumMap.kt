/*
 * Links songs to albums: each song-album pair appears once, deleting either side deletes the link,
 * and index is what the sorted_song_album_map view orders by.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "song_album_map",
    primaryKeys = ["songId", "albumId"],
    foreignKeys = [
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = AlbumEntity::class, parentColumns = ["id"], childColumns = ["albumId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [Index("songId"), Index("albumId")],
)
data class SongAlbumMap(
    val songId: String,
    val albumId: String,
    val index: Int,
)
