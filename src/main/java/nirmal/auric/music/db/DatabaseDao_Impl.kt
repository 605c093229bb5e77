package nirmal.auric.music.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.SongWithStats

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DatabaseDao_Impl(
    __db: RoomDatabase,
) : DatabaseDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public override fun mostPlayedSongsStats(
        fromTimeStamp: Long,
        limit: Int,
        toTimeStamp: Long,
    ): Flow<List<SongWithStats>> {
        val _sql: String = "SELECT song.id, song.title, song.thumbnailUrl, COUNT(1) AS songCountListened, SUM(event.playTime) AS timeListened FROM event JOIN song ON song.id = event.songId WHERE event.timestamp > ? AND event.timestamp <= ? GROUP BY song.id ORDER BY timeListened DESC LIMIT ?"
        return createFlow(__db, false, arrayOf("event", "song")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, fromTimeStamp)
                _argIndex = 2
                _stmt.bindLong(_argIndex, toTimeStamp)
                _argIndex = 3
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfId: Int = 0
                val _columnIndexOfTitle: Int = 1
                val _columnIndexOfThumbnailUrl: Int = 2
                val _columnIndexOfSongCountListened: Int = 3
                val _columnIndexOfTimeListened: Int = 4
                val _result: MutableList<SongWithStats> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SongWithStats
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpThumbnailUrl: String?
                    if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null
                    } else {
                        _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    }
                    val _tmpSongCountListened: Int
                    _tmpSongCountListened = _stmt.getLong(_columnIndexOfSongCountListened).toInt()
                    val _tmpTimeListened: Long?
                    if (_stmt.isNull(_columnIndexOfTimeListened)) {
                        _tmpTimeListened = null
                    } else {
                        _tmpTimeListened = _stmt.getLong(_columnIndexOfTimeListened)
                    }
                    _item = SongWithStats(_tmpId, _tmpTitle, _tmpThumbnailUrl, _tmpSongCountListened, _tmpTimeListened)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun mostPlayedArtists(
        fromTimeStamp: Long,
        limit: Int,
        toTimeStamp: Long,
    ): Flow<List<Artist>> {
        val _sql: String = "SELECT artist.*, COUNT(1) AS songCount, SUM(event.playTime) AS timeListened FROM event JOIN song_artist_map ON song_artist_map.songId = event.songId JOIN artist ON artist.id = song_artist_map.artistId WHERE event.timestamp > ? AND event.timestamp <= ? GROUP BY artist.id ORDER BY timeListened DESC LIMIT ?"
        return createFlow(__db, false, arrayOf("event", "song_artist_map", "artist")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, fromTimeStamp)
                _argIndex = 2
                _stmt.bindLong(_argIndex, toTimeStamp)
                _argIndex = 3
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(_stmt, "songCount")
                val _columnIndexOfTimeListened: Int = getColumnIndexOrThrow(_stmt, "timeListened")
                val _result: MutableList<Artist> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Artist
                    val _tmpArtist: ArtistEntity = __readArtistEntity(_stmt)
                    val _tmpSongCount: Int
                    _tmpSongCount = _stmt.getLong(_columnIndexOfSongCount).toInt()
                    val _tmpTimeListened: Long?
                    if (_stmt.isNull(_columnIndexOfTimeListened)) {
                        _tmpTimeListened = null
                    } else {
                        _tmpTimeListened = _stmt.getLong(_columnIndexOfTimeListened)
                    }
                    _item = Artist(_tmpArtist, _tmpSongCount, _tmpTimeListened)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads the `artist` columns of the statement's current row.
     */
    private fun __readArtistEntity(_stmt: SQLiteStatement): ArtistEntity {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateTime")
        val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(_stmt, "bookmarkedAt")
        val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(_stmt, "isLocal")
        val _tmpThumbnailUrl: String? = if (_stmt.isNull(_columnIndexOfThumbnailUrl)) null else _stmt.getText(_columnIndexOfThumbnailUrl)
        val _tmpChannelId: String? = if (_stmt.isNull(_columnIndexOfChannelId)) null else _stmt.getText(_columnIndexOfChannelId)
        val _tmpLastUpdateTime = checkNotNull(Converters.timestampToDate(_stmt.getLong(_columnIndexOfLastUpdateTime))) {
            "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."
        }
        val _tmpBookmarkedAt = Converters.timestampToDate(if (_stmt.isNull(_columnIndexOfBookmarkedAt)) null else _stmt.getLong(_columnIndexOfBookmarkedAt))
        val _tmpIsLocal: Boolean = _stmt.getLong(_columnIndexOfIsLocal).toInt() != 0
        return ArtistEntity(
            _stmt.getText(_columnIndexOfId),
            _stmt.getText(_columnIndexOfName),
            _tmpThumbnailUrl,
            _tmpChannelId,
            _tmpLastUpdateTime,
            _tmpBookmarkedAt,
            _tmpIsLocal,
        )
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
