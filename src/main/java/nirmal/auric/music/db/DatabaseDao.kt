package nirmal.auric.music.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.db.entities.AlbumWithSongs
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Event
import nirmal.auric.music.db.entities.FormatEntity
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongArtistMap
import nirmal.auric.music.db.entities.SongEntity
import nirmal.auric.music.db.entities.SongWithStats
import nirmal.auric.music.models.MediaMetadata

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

    /** The album's songs in album order. */
    @Transaction
    @Query(
        """
        SELECT song.* FROM song JOIN song_album_map ON song.id = song_album_map.songId
        WHERE song_album_map.albumId = :albumId
        ORDER BY song_album_map.`index`
        """,
    )
    fun albumSongs(albumId: String): Flow<List<Song>>

    @Transaction
    @Query("SELECT * FROM album WHERE id = :albumId")
    fun albumWithSongs(albumId: String): Flow<AlbumWithSongs?>

    @Query("SELECT * FROM format WHERE id = :id")
    fun format(id: String?): Flow<FormatEntity?>

    /** Returns the new row's id, or -1 when the song was stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(song: SongEntity): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(artist: ArtistEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: SongArtistMap)

    @Insert
    fun insert(event: Event)

    /** Stores a song that is not stored yet, with its artists in their order. */
    fun insert(mediaMetadata: MediaMetadata) {
        if (insert(mediaMetadata.toSongEntity()) == -1L) return
        mediaMetadata.artists.forEachIndexed { index, artist ->
            val artistId = artist.id ?: "LA${UUID.randomUUID()}"
            insert(ArtistEntity(id = artistId, name = artist.name))
            insert(SongArtistMap(songId = mediaMetadata.id, artistId = artistId, position = index))
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(format: FormatEntity)

    @Query("UPDATE song SET totalPlayTime = totalPlayTime + :playTime WHERE id = :songId")
    fun incrementTotalPlayTime(songId: String, playTime: Long)

    /** Counts one more play of the song in the month of [year] and [month]. */
    @Query(
        """
        INSERT OR REPLACE INTO playCount (song, year, month, count)
        VALUES (:songId, :year, :month, COALESCE((SELECT count FROM playCount WHERE song = :songId AND year = :year AND month = :month), 0) + 1)
        """,
    )
    fun incrementPlayCount(songId: String, year: Int, month: Int)

    /** Likes the song, or takes its like back; a like keeps its time. */
    @Query("UPDATE song SET liked = NOT liked, likedDate = CASE WHEN liked THEN NULL ELSE :now END WHERE id = :songId")
    fun toggleLike(songId: String, now: LocalDateTime = LocalDateTime.now())

    // The player's queries.
    /** Whether the song is liked; false for a song not stored. */
    @Query("SELECT liked FROM song WHERE id = :songId")
    fun songLiked(songId: String?): Flow<Boolean>
}
