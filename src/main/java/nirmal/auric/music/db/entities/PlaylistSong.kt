package nirmal.auric.music.db.entities

import androidx.room.Embedded
import androidx.room.Relation

/** An entry of a playlist with its song. */
data class PlaylistSong(
    @Embedded val map: PlaylistSongMap,
    @Relation(entity = SongEntity::class, parentColumn = "songId", entityColumn = "id")
    val song: Song,
)
