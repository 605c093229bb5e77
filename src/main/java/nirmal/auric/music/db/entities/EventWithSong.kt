package nirmal.auric.music.db.entities

import androidx.room.Embedded
import androidx.room.Relation

/** A play with the song played. */
data class EventWithSong(
    @Embedded val event: Event,
    @Relation(entity = SongEntity::class, parentColumn = "songId", entityColumn = "id")
    val song: Song,
)
