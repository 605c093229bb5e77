/*
 * Value types for a listening summary. WrappedData holds SongStats and ArtistStats lists plus
 * totals, and its defaults describe the loading state before any data exists.
 */
package nirmal.auric.music.viewmodels

import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Song

/**
 * The year's listening: the top songs and artists, and the totals over every song played.
 * [totalListeningTime] is in milliseconds.
 */
data class WrappedData(
    val topSongs: List<SongStats> = emptyList(),
    val topArtists: List<ArtistStats> = emptyList(),
    val isLoading: Boolean = true,
    val totalListeningTime: Long = 0,
    val totalSongs: Int = 0,
)

data class SongStats(
    val song: Song,
    val songCountListened: Int,
    val timeListened: Long,
)

data class ArtistStats(
    val artist: Artist,
    val songCount: Int,
    val timeListened: Long,
)
