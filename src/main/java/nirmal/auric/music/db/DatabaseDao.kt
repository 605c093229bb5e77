package nirmal.auric.music.db

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.SongWithStats

@Dao
interface DatabaseDao {
    /**
     * The songs played between the two times (epoch milliseconds), most listened first. A
     * [limit] of -1 returns them all.
     */
    @Query(
        """
        SELECT song.id, song.title, song.thumbnailUrl, COUNT(1) AS songCountListened, SUM(event.playTime) AS timeListened
        FROM event JOIN song ON song.id = event.songId
        WHERE event.timestamp > :fromTimeStamp AND event.timestamp <= :toTimeStamp
        GROUP BY song.id
        ORDER BY timeListened DESC
        LIMIT :limit
        """,
    )
    fun mostPlayedSongsStats(fromTimeStamp: Long, limit: Int, toTimeStamp: Long): Flow<List<SongWithStats>>

    /**
     * The artists whose songs were played between the two times, most listened first, with the
     * number of those plays and their total time.
     */
    @Query(
        """
        SELECT artist.*, COUNT(1) AS songCount, SUM(event.playTime) AS timeListened
        FROM event JOIN song_artist_map ON song_artist_map.songId = event.songId
        JOIN artist ON artist.id = song_artist_map.artistId
        WHERE event.timestamp > :fromTimeStamp AND event.timestamp <= :toTimeStamp
        GROUP BY artist.id
        ORDER BY timeListened DESC
        LIMIT :limit
        """,
    )
    fun mostPlayedArtists(fromTimeStamp: Long, limit: Int, toTimeStamp: Long): Flow<List<Artist>>
}
