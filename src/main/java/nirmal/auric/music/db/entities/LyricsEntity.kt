/*
 * One row per song id keeps that song's lyrics as a single string.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A song's stored lyrics: synced ones as LRC text (each line led by its time, `[mm:ss.xx]`), plain
 * ones as lines of text, or [LYRICS_NOT_FOUND] when the provider has none.
 */
@Entity(tableName = "lyrics")
data class LyricsEntity(
    @PrimaryKey val id: String,
    val lyrics: String,
) {
    companion object {
        /**
         * A value of the lyrics column itself, so no separate flag column is needed.
         */
        const val LYRICS_NOT_FOUND = "LYRICS_NOT_FOUND"
    }
}
