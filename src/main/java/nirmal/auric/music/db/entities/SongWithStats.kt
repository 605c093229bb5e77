package nirmal.auric.music.db.entities

/**
 * A song's play count and listening time, in milliseconds, over a query's time window.
 */
data class SongWithStats(
    val id: String,
    val title: String,
    val thumbnailUrl: String?,
    val songCountListened: Int,
    val timeListened: Long?,
)
