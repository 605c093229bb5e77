/*
 * Implements the app's DAO by running hand-written SQL on Room's SQLite connections. Writes go
 * through performBlocking with a write transaction. Reads are wrapped in createFlow, which re-runs
 * the query and emits again whenever one of the listed tables changes. Rows are turned into
 * entities by the shared __read* readers, which find columns by name, or by positional reads where
 * the select list is fixed. The artists and album of songs, and the artists of albums, are loaded
 * afterwards in bulk by __fetchGrouped and joined back in memory by id. Several methods run the
 * interface's own default body inside one transaction opened here.
 */
package nirmal.auric.music.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.echo.innertube.pages.AlbumPage
import java.time.LocalDateTime
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.constants.ArtistFilter
import nirmal.auric.music.constants.ArtistSortType
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.constants.SongFilter
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.AlbumArtistMap
import nirmal.auric.music.db.entities.AlbumEntity
import nirmal.auric.music.db.entities.AlbumWithSongs
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Event
import nirmal.auric.music.db.entities.EventWithSong
import nirmal.auric.music.db.entities.FormatEntity
import nirmal.auric.music.db.entities.LyricsEntity
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.db.entities.PlaylistSong
import nirmal.auric.music.db.entities.PlaylistSongMap
import nirmal.auric.music.db.entities.SearchHistory
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongAlbumMap
import nirmal.auric.music.db.entities.SongArtistMap
import nirmal.auric.music.db.entities.SongEntity
import nirmal.auric.music.db.entities.SongWithStats
import nirmal.auric.music.models.MediaMetadata

/**
 * The DAO implementation over one RoomDatabase. Each public method opens its own connection scope
 * through performBlocking or createFlow, so no statement or connection outlives a call. Apart from
 * the fields set once in init, no state is kept between calls.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DatabaseDao_Impl(
    __db: RoomDatabase,
) : DatabaseDao {
    /**
     * The database every query and write runs against. Set once in init and never reassigned.
     */
    private val __db: RoomDatabase

    /**
     * Insert adapters hold only the SQL text and the bind logic. Each insert call passes in the
     * connection of the current performBlocking block.
     */
    private val __insertAdapterOfSongEntity: EntityInsertAdapter<SongEntity>

    private val __insertAdapterOfArtistEntity: EntityInsertAdapter<ArtistEntity>

    private val __insertAdapterOfSongArtistMap: EntityInsertAdapter<SongArtistMap>

    /**
     * Used by insert(event). This is the only adapter here whose SQL aborts on a uniqueness clash
     * instead of ignoring or replacing.
     */
    private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

    /**
     * Used by upsert(format). REPLACE makes a second write with the same id overwrite the stored
     * format.
     */
    private val __insertAdapterOfFormatEntity: EntityInsertAdapter<FormatEntity>

    /**
     * Every field is assigned here and nothing else runs, so the adapters are ready before any DAO
     * method can be called.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfSongEntity = object : EntityInsertAdapter<SongEntity>() {
            // OR IGNORE leaves an existing row that clashes on a uniqueness constraint untouched,
            // and the new values are dropped. The 22 column names must stay in the same order as
            // the bind indices below: index n fills the n-th listed column.
            protected override fun createQuery(): String = "INSERT OR IGNORE INTO `song` (`id`,`title`,`duration`,`thumbnailUrl`,`albumId`,`albumName`,`explicit`,`year`,`date`,`dateModified`,`liked`,`likedDate`,`totalPlayTime`,`inLibrary`,`dateDownload`,`isLocal`,`localPath`,`libraryAddToken`,`libraryRemoveToken`,`romanizeLyrics`,`isDownloaded`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SongEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.title)
                // The Int duration is widened to Long, because SQLite integers are bound as 64-bit
                // values.
                statement.bindLong(3, entity.duration.toLong())
                __bindNullableText(statement, 4, entity.thumbnailUrl)
                __bindNullableText(statement, 5, entity.albumId)
                __bindNullableText(statement, 6, entity.albumName)
                // Booleans are stored as 1 or 0. The readers turn them back into a Boolean by
                // comparing with 0.
                statement.bindLong(7, if (entity.explicit) 1L else 0L)
                __bindNullableLong(statement, 8, entity.year?.toLong())
                // Dates are stored as the Long that Converters.dateToTimestamp produces. A null
                // date binds SQL NULL through the nullable helper.
                __bindNullableLong(statement, 9, Converters.dateToTimestamp(entity.date))
                __bindNullableLong(statement, 10, Converters.dateToTimestamp(entity.dateModified))
                statement.bindLong(11, if (entity.liked) 1L else 0L)
                __bindNullableLong(statement, 12, Converters.dateToTimestamp(entity.likedDate))
                statement.bindLong(13, entity.totalPlayTime)
                __bindNullableLong(statement, 14, Converters.dateToTimestamp(entity.inLibrary))
                __bindNullableLong(statement, 15, Converters.dateToTimestamp(entity.dateDownload))
                statement.bindLong(16, if (entity.isLocal) 1L else 0L)
                __bindNullableText(statement, 17, entity.localPath)
                __bindNullableText(statement, 18, entity.libraryAddToken)
                __bindNullableText(statement, 19, entity.libraryRemoveToken)
                statement.bindLong(20, if (entity.romanizeLyrics) 1L else 0L)
                statement.bindLong(21, if (entity.isDownloaded) 1L else 0L)
                statement.bindLong(22, if (entity.isUploaded) 1L else 0L)
            }
        }
        this.__insertAdapterOfArtistEntity = object : EntityInsertAdapter<ArtistEntity>() {
            // The column order here matches bind indices 1 to 7. OR IGNORE keeps the first stored
            // artist when the same id is inserted again.
            protected override fun createQuery(): String = "INSERT OR IGNORE INTO `artist` (`id`,`name`,`thumbnailUrl`,`channelId`,`lastUpdateTime`,`bookmarkedAt`,`isLocal`) VALUES (?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                __bindNullableText(statement, 3, entity.thumbnailUrl)
                __bindNullableText(statement, 4, entity.channelId)
                // lastUpdateTime must convert to a non-null timestamp; otherwise checkNotNull
                // throws IllegalStateException and nothing is inserted.
                statement.bindLong(5, checkNotNull(Converters.dateToTimestamp(entity.lastUpdateTime)))
                __bindNullableLong(statement, 6, Converters.dateToTimestamp(entity.bookmarkedAt))
                statement.bindLong(7, if (entity.isLocal) 1L else 0L)
            }
        }
        this.__insertAdapterOfSongArtistMap = object : EntityInsertAdapter<SongArtistMap>() {
            // Links a song to an artist at a given position. The song readers later order artists
            // by this position.
            protected override fun createQuery(): String = "INSERT OR IGNORE INTO `song_artist_map` (`songId`,`artistId`,`position`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SongArtistMap) {
                statement.bindText(1, entity.songId)
                statement.bindText(2, entity.artistId)
                statement.bindLong(3, entity.position.toLong())
            }
        }
        this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
            // nullif turns an id of 0 into NULL, so a new Event built with id 0 gets a key chosen
            // by the table instead of the literal 0. Any other id is inserted as given.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `event` (`id`,`songId`,`timestamp`,`playTime`) VALUES (nullif(?, 0),?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Event) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.songId)
                // The event timestamp is required. A date that converts to null throws before the
                // statement runs.
                statement.bindLong(3, checkNotNull(Converters.dateToTimestamp(entity.timestamp)))
                statement.bindLong(4, entity.playTime)
            }
        }
        this.__insertAdapterOfFormatEntity = object : EntityInsertAdapter<FormatEntity>() {
            // The format row is written whole, so every column, including the nullable ones, is
            // replaced on a repeated id.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `format` (`id`,`itag`,`mimeType`,`codecs`,`bitrate`,`sampleRate`,`contentLength`,`loudnessDb`,`playbackUrl`) VALUES (?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: FormatEntity) {
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.itag.toLong())
                statement.bindText(3, entity.mimeType)
                statement.bindText(4, entity.codecs)
                statement.bindLong(5, entity.bitrate.toLong())
                __bindNullableLong(statement, 6, entity.sampleRate?.toLong())
                statement.bindLong(7, entity.contentLength)
                // loudnessDb is the only floating-point column here. It has no nullable helper, so
                // the null check is written out.
                val _tmpLoudnessDb = entity.loudnessDb
                if (_tmpLoudnessDb == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindDouble(8, _tmpLoudnessDb)
                }
                __bindNullableText(statement, 9, entity.playbackUrl)
            }
        }
    }

    /**
     * Returns the value of Room's insertAndReturnId: the new rowid, or -1 when OR IGNORE skipped
     * the row because the song already exists.
     */
    public override fun insert(song: SongEntity): Long =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfSongEntity.insertAndReturnId(_connection, song)
        }

    /**
     * The same write path as insert(song), but the outcome is not reported.
     */
    public override fun insert(artist: ArtistEntity): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfArtistEntity.insert(_connection, artist)
        }

    public override fun insert(map: SongArtistMap): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfSongArtistMap.insert(_connection, map)
        }

    public override fun insert(event: Event): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfEvent.insert(_connection, event)
        }

    /**
     * Despite the shared adapter pattern, this call replaces instead of ignoring, because the
     * format adapter's SQL uses OR REPLACE.
     */
    public override fun upsert(format: FormatEntity): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfFormatEntity.insert(_connection, format)
        }

    /**
     * Emits the format stored for id, then emits again after each change to the format table.
     */
    public override fun format(id: String?): Flow<FormatEntity?> {
        val _sql: String = "SELECT * FROM format WHERE id = ?"
        // The false argument means the query is not wrapped in a transaction. It is a single
        // statement, so there is nothing to keep consistent across statements.
        return createFlow(__db, false, arrayOf("format")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A null id binds NULL, and `id = NULL` matches no row in SQL, so the flow emits
                // null.
                __bindNullableText(_stmt, 1, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfItag: Int = getColumnIndexOrThrow(_stmt, "itag")
                val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
                val _columnIndexOfCodecs: Int = getColumnIndexOrThrow(_stmt, "codecs")
                val _columnIndexOfBitrate: Int = getColumnIndexOrThrow(_stmt, "bitrate")
                val _columnIndexOfSampleRate: Int = getColumnIndexOrThrow(_stmt, "sampleRate")
                val _columnIndexOfContentLength: Int = getColumnIndexOrThrow(_stmt, "contentLength")
                val _columnIndexOfLoudnessDb: Int = getColumnIndexOrThrow(_stmt, "loudnessDb")
                val _columnIndexOfPlaybackUrl: Int = getColumnIndexOrThrow(_stmt, "playbackUrl")
                val _result: FormatEntity?
                if (_stmt.step()) {
                    _result = FormatEntity(
                        _stmt.getText(_columnIndexOfId),
                        _stmt.getLong(_columnIndexOfItag).toInt(),
                        _stmt.getText(_columnIndexOfMimeType),
                        _stmt.getText(_columnIndexOfCodecs),
                        _stmt.getLong(_columnIndexOfBitrate).toInt(),
                        if (_stmt.isNull(_columnIndexOfSampleRate)) null else _stmt.getLong(_columnIndexOfSampleRate).toInt(),
                        _stmt.getLong(_columnIndexOfContentLength),
                        if (_stmt.isNull(_columnIndexOfLoudnessDb)) null else _stmt.getDouble(_columnIndexOfLoudnessDb),
                        if (_stmt.isNull(_columnIndexOfPlaybackUrl)) null else _stmt.getText(_columnIndexOfPlaybackUrl),
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Adds playTime to the stored total in one statement, so the read and the write cannot
     * interleave with another writer. An unknown songId updates nothing.
     */
    public override fun incrementTotalPlayTime(songId: String, playTime: Long) {
        val _sql: String = "UPDATE song SET totalPlayTime = totalPlayTime + ? WHERE id = ?"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, playTime)
                _stmt.bindText(2, songId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun incrementPlayCount(songId: String, year: Int, month: Int) {
        // The subquery reads the current count for the same song, year and month, or 0 when there
        // is none, and adds 1. For example, a stored count of 4 is written back as 5, and a first
        // play writes 1. REPLACE lets the new row take the place of an existing row that clashes
        // on a uniqueness constraint.
        val _sql: String = "INSERT OR REPLACE INTO playCount (song, year, month, count) VALUES (?, ?, ?, COALESCE((SELECT count FROM playCount WHERE song = ? AND year = ? AND month = ?), 0) + 1)"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, songId)
                _stmt.bindLong(2, year.toLong())
                _stmt.bindLong(3, month.toLong())
                // Parameters 4 to 6 repeat 1 to 3, because the subquery has its own placeholders.
                _stmt.bindText(4, songId)
                _stmt.bindLong(5, year.toLong())
                _stmt.bindLong(6, month.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun toggleLike(songId: String, now: LocalDateTime) {
        // The right-hand sides of SET see the row's values from before the update, so `liked` in
        // the CASE is the old flag. Liked 1 becomes 0 with likedDate NULL, and liked 0 becomes 1
        // with likedDate set to now.
        val _sql: String = "UPDATE song SET liked = NOT liked, likedDate = CASE WHEN liked THEN NULL ELSE ? END WHERE id = ?"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // now is bound even when the song is being unliked. The CASE simply does not use
                // it in that branch.
                _stmt.bindLong(1, checkNotNull(Converters.dateToTimestamp(now)))
                _stmt.bindText(2, songId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun mostPlayedSongsStats(
        fromTimeStamp: Long,
        limit: Int,
        toTimeStamp: Long,
    ): Flow<List<SongWithStats>> {
        // The window is half-open: events after fromTimeStamp up to and including toTimeStamp.
        // COUNT(1) is the number of events per song, and the rows are ordered by summed playTime,
        // highest first.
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
                // The select list is explicit, so column positions are fixed and no name lookup is
                // needed. Reordering the SELECT means changing these indices.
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
                    // The count comes back as Long and is narrowed to Int for SongWithStats.
                    _tmpSongCountListened = _stmt.getLong(_columnIndexOfSongCountListened).toInt()
                    // SUM gives NULL when every summed playTime is NULL, so the field is read as
                    // nullable.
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
        // An event counts once for each artist of its song, so songCount counts event-artist
        // pairs, not distinct songs.
        val _sql: String = "SELECT artist.*, COUNT(1) AS songCount, SUM(event.playTime) AS timeListened FROM event JOIN song_artist_map ON song_artist_map.songId = event.songId JOIN artist ON artist.id = song_artist_map.artistId WHERE event.timestamp > ? AND event.timestamp <= ? GROUP BY artist.id ORDER BY timeListened DESC LIMIT ?"
        // Lists every table the join reads, so changing event, song_artist_map or artist re-runs
        // the query.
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
                    // The artist reader looks its columns up by name, so the extra songCount and
                    // timeListened columns do not disturb it.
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
     * Runs inside a transaction (the true argument), so the song query and the relation queries
     * that __albumSongs issues see the same state.
     */
    public override fun albumSongs(albumId: String): Flow<List<Song>> =
        createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            __albumSongs(_connection, albumId)
        }

    public override fun albumWithSongs(albumId: String): Flow<AlbumWithSongs?> {
        val _sql: String = "SELECT * FROM album WHERE id = ?"
        // The six tables cover the album row, its artists, and every table that __albumSongs
        // reads.
        return createFlow(__db, true, arrayOf("album_artist_map", "artist", "song_artist_map", "song_album_map", "album", "song")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The album statement is closed before the artist and song queries prepare their own
            // statements on the same connection.
            val _album: AlbumEntity? =
                try {
                    _stmt.bindText(1, albumId)
                    if (_stmt.step()) __readAlbumEntity(_stmt) else null
                } finally {
                    _stmt.close()
                }
            _album?.let {
                // Both follow-up queries run only when the album exists. A missing album emits
                // null, not an empty AlbumWithSongs.
                AlbumWithSongs(it, __fetchAlbumArtists(_connection, listOf(it.id))[it.id].orEmpty(), __albumSongs(_connection, it.id))
            }
        }
    }

    private fun __albumSongs(_connection: SQLiteConnection, albumId: String): List<Song> {
        // The album's songs come back in their track order, taken from the `index` column of
        // song_album_map.
        val _sql: String = "SELECT song.* FROM song JOIN song_album_map ON song.id = song_album_map.songId WHERE song_album_map.albumId = ? ORDER BY song_album_map.`index`"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        val _songs: MutableList<SongEntity> = mutableListOf()
        try {
            _stmt.bindText(1, albumId)
            while (_stmt.step()) {
                _songs.add(__readSongEntity(_stmt))
            }
        } finally {
            _stmt.close()
        }
        // Attaches artists and album to each song while keeping the track order of _songs.
        return __songsWithRelations(_connection, _songs)
    }

    /**
     * The [Song] of each row: its artists in their order and its album.
     */
    private fun __songsWithRelations(_connection: SQLiteConnection, songs: List<SongEntity>): List<Song> {
        // Song ids may repeat. __fetchGrouped removes duplicate keys before querying, and the
        // lookup below still serves every copy.
        val _ids: List<String> = songs.map { it.id }
        // Artists come from sorted_song_artist_map ordered by position. Since the rows of each
        // song are appended in statement order, each song's list keeps that order.
        val _artists: Map<String, List<ArtistEntity>> = __fetchGrouped(
            _connection,
            "SELECT artist.*, _junction.songId AS _key FROM sorted_song_artist_map AS _junction JOIN artist ON artist.id = _junction.artistId WHERE _junction.songId IN (",
            ") ORDER BY _junction.position",
            _ids,
            ::__readArtistEntity,
        )
        // A song can map to several albums. Only the first one returned is kept, in the line
        // below.
        val _albums: Map<String, List<AlbumEntity>> = __fetchGrouped(
            _connection,
            "SELECT album.*, _junction.songId AS _key FROM song_album_map AS _junction JOIN album ON album.id = _junction.albumId WHERE _junction.songId IN (",
            ")",
            _ids,
            ::__readAlbumEntity,
        )
        // Produces exactly one Song per input entity, in input order. Callers such as
        // playlistSongEntries depend on this when they zip the result with their own rows. A song
        // with no artists gets an empty list; a song with no album gets null.
        return songs.map { Song(it, _artists[it.id].orEmpty(), _albums[it.id]?.firstOrNull()) }
    }

    /** The artists of each album, in their order. */
    private fun __fetchAlbumArtists(_connection: SQLiteConnection, albumIds: List<String>): Map<String, List<ArtistEntity>> =
        __fetchGrouped(
            _connection,
            "SELECT artist.*, _junction.albumId AS _key FROM album_artist_map AS _junction JOIN artist ON artist.id = _junction.artistId WHERE _junction.albumId IN (",
            ") ORDER BY _junction.`order`",
            albumIds,
            ::__readArtistEntity,
        )

    /**
     * Runs `prefix ?,…,? suffix` over [keys], at most 999 at a time (SQLite's bound on parameters),
     * and groups what [read] makes of the rows by their `_key` column.
     */
    private fun <T> __fetchGrouped(
        _connection: SQLiteConnection,
        prefix: String,
        suffix: String,
        keys: List<String>,
        read: (SQLiteStatement) -> T,
    ): Map<String, List<T>> {
        // Maps each key that produced at least one row to its items. Keys that matched nothing
        // have no entry, and callers fall back with orEmpty or a null lookup.
        val _result: HashMap<String, MutableList<T>> = HashMap()
        // Duplicate keys are removed first, so no row is read twice. Then the keys are split to
        // stay within the parameter bound: 2,500 keys run as three statements of 999, 999 and 502
        // placeholders. An empty key list runs no statement and returns an empty map.
        for (_chunk in keys.distinct().chunked(999)) {
            val _sql: StringBuilder = StringBuilder(prefix)
            appendPlaceholders(_sql, _chunk.size)
            _sql.append(suffix)
            val _stmt: SQLiteStatement = _connection.prepare(_sql.toString())
            try {
                // Placeholders are numbered from 1, so chunk element i binds to parameter i + 1.
                _chunk.forEachIndexed { _index, _key -> _stmt.bindText(_index + 1, _key) }
                // Every query passed in must alias the owning id as `_key`; otherwise
                // getColumnIndexOrThrow throws.
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "_key")
                while (_stmt.step()) {
                    // Items are appended in the order the statement yields them, so an ORDER BY in
                    // the suffix carries over into each group's list.
                    _result.getOrPut(_stmt.getText(_columnIndexOfKey)) { mutableListOf() }.add(read(_stmt))
                }
            } finally {
                _stmt.close()
            }
        }
        // Results from all chunks share one map. Since the keys are distinct across chunks, no
        // group is split between statements.
        return _result
    }

    /**
     * Reads the `artist` columns of the statement's current row.
     */
    private fun __readArtistEntity(_stmt: SQLiteStatement): ArtistEntity {
        // Column indices are looked up by name on each call, so the reader works on any select
        // list that contains the artist columns, including joins that add extra columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateTime")
        val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(_stmt, "bookmarkedAt")
        val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(_stmt, "isLocal")
        val _tmpThumbnailUrl: String? = if (_stmt.isNull(_columnIndexOfThumbnailUrl)) null else _stmt.getText(_columnIndexOfThumbnailUrl)
        val _tmpChannelId: String? = if (_stmt.isNull(_columnIndexOfChannelId)) null else _stmt.getText(_columnIndexOfChannelId)
        // lastUpdateTime is required. If the converter returns null, checkNotNull throws with this
        // message.
        val _tmpLastUpdateTime = checkNotNull(Converters.timestampToDate(_stmt.getLong(_columnIndexOfLastUpdateTime))) {
            "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."
        }
        // A NULL bookmarkedAt is passed to the converter as null instead of being read as a
        // number.
        val _tmpBookmarkedAt = Converters.timestampToDate(if (_stmt.isNull(_columnIndexOfBookmarkedAt)) null else _stmt.getLong(_columnIndexOfBookmarkedAt))
        // Any nonzero stored value reads as true.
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

    /**
     * Reads the `song` columns of the statement's current row.
     */
    private fun __readSongEntity(_stmt: SQLiteStatement): SongEntity {
        // Each field goes through __text or __long, which look the column up by name. The required
        // fields are wrapped in checkNotNull, which throws IllegalStateException when that column
        // is NULL.
        return SongEntity(
            id = checkNotNull(__text(_stmt, "id")),
            title = checkNotNull(__text(_stmt, "title")),
            duration = checkNotNull(__long(_stmt, "duration")).toInt(),
            thumbnailUrl = __text(_stmt, "thumbnailUrl"),
            albumId = __text(_stmt, "albumId"),
            albumName = __text(_stmt, "albumName"),
            explicit = __long(_stmt, "explicit") != 0L,
            year = __long(_stmt, "year")?.toInt(),
            date = Converters.timestampToDate(__long(_stmt, "date")),
            dateModified = Converters.timestampToDate(__long(_stmt, "dateModified")),
            liked = __long(_stmt, "liked") != 0L,
            likedDate = Converters.timestampToDate(__long(_stmt, "likedDate")),
            totalPlayTime = checkNotNull(__long(_stmt, "totalPlayTime")),
            inLibrary = Converters.timestampToDate(__long(_stmt, "inLibrary")),
            dateDownload = Converters.timestampToDate(__long(_stmt, "dateDownload")),
            isLocal = __long(_stmt, "isLocal") != 0L,
            localPath = __text(_stmt, "localPath"),
            libraryAddToken = __text(_stmt, "libraryAddToken"),
            libraryRemoveToken = __text(_stmt, "libraryRemoveToken"),
            romanizeLyrics = __long(_stmt, "romanizeLyrics") != 0L,
            isDownloaded = __long(_stmt, "isDownloaded") != 0L,
            isUploaded = __long(_stmt, "isUploaded") != 0L,
        )
    }

    /**
     * Reads the `album` columns of the statement's current row.
     */
    private fun __readAlbumEntity(_stmt: SQLiteStatement): AlbumEntity {
        // The same name-based reading as the song reader. id, title, songCount, duration and
        // lastUpdateTime must be non-null, or the read throws.
        return AlbumEntity(
            id = checkNotNull(__text(_stmt, "id")),
            playlistId = __text(_stmt, "playlistId"),
            title = checkNotNull(__text(_stmt, "title")),
            year = __long(_stmt, "year")?.toInt(),
            thumbnailUrl = __text(_stmt, "thumbnailUrl"),
            themeColor = __long(_stmt, "themeColor")?.toInt(),
            songCount = checkNotNull(__long(_stmt, "songCount")).toInt(),
            duration = checkNotNull(__long(_stmt, "duration")).toInt(),
            explicit = __long(_stmt, "explicit") != 0L,
            lastUpdateTime = checkNotNull(Converters.timestampToDate(__long(_stmt, "lastUpdateTime"))),
            bookmarkedAt = Converters.timestampToDate(__long(_stmt, "bookmarkedAt")),
            likedDate = Converters.timestampToDate(__long(_stmt, "likedDate")),
            inLibrary = Converters.timestampToDate(__long(_stmt, "inLibrary")),
            isLocal = __long(_stmt, "isLocal") != 0L,
            isUploaded = __long(_stmt, "isUploaded") != 0L,
        )
    }

    /** The named column of the current row, or null where it holds NULL. */
    private fun __text(_stmt: SQLiteStatement, name: String): String? =
        getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }

    /**
     * The integer counterpart of __text. NULL comes back as null rather than 0, so callers can
     * tell the two apart.
     */
    private fun __long(_stmt: SQLiteStatement, name: String): Long? =
        getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getLong(it) }

    /**
     * Binds NULL for a null value; otherwise binds the text. The index is 1-based, like all SQLite
     * parameters.
     */
    private fun __bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindText(index, value)
        }
    }

    private fun __bindNullableLong(statement: SQLiteStatement, index: Int, value: Long?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindLong(index, value)
        }
    }

    // The library's sections.

    public override fun songs(filter: SongFilter, sortType: SongSortType): Flow<List<Song>> {
        // The filter's name is bound to parameters 1 and 3 and the sort type's name to parameter
        // 2, so renaming a SongFilter or SongSortType constant changes which branch matches.
        // Filter: LIKED keeps liked songs, LIBRARY keeps songs with inLibrary set, anything else
        // keeps downloaded songs. Order is ascending: by the date that fits the filter, by
        // lower-cased title, by the lower-cased name of the first artist by position, or otherwise
        // by totalPlayTime. rowid breaks ties.
        val _sql: String = "SELECT * FROM song WHERE CASE ? WHEN 'LIKED' THEN liked WHEN 'LIBRARY' THEN inLibrary IS NOT NULL ELSE isDownloaded END ORDER BY CASE ? WHEN 'CREATE_DATE' THEN CASE ? WHEN 'LIKED' THEN likedDate WHEN 'LIBRARY' THEN inLibrary ELSE dateDownload END WHEN 'NAME' THEN lower(title) WHEN 'ARTIST' THEN (SELECT lower(artist.name) FROM song_artist_map JOIN artist ON artist.id = song_artist_map.artistId WHERE song_artist_map.songId = song.id ORDER BY position LIMIT 1) ELSE totalPlayTime END, rowid"
        // Runs in a transaction, so the song query and the relation queries read one consistent
        // state.
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            val _songs: List<SongEntity> = __queryAll(_connection, _sql, filter.name, sortType.name, filter.name) { __readSongEntity(it) }
            __songsWithRelations(_connection, _songs)
        }
    }

    public override fun artists(filter: ArtistFilter, sortType: ArtistSortType): Flow<List<Artist>> {
        // songCount counts only library songs, but timeListened sums totalPlayTime over all of the
        // artist's songs. Filter LIKED keeps bookmarked artists; any other filter keeps artists
        // with at least one library song. Sorting is ascending by bookmark date (or rowid),
        // lower-cased name, songCount, or else timeListened, with rowid last.
        val _sql: String = "SELECT artist.*, (SELECT COUNT(1) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId WHERE song_artist_map.artistId = artist.id AND song.inLibrary IS NOT NULL) AS songCount, (SELECT SUM(song.totalPlayTime) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId WHERE song_artist_map.artistId = artist.id) AS timeListened FROM artist WHERE CASE ? WHEN 'LIKED' THEN bookmarkedAt IS NOT NULL ELSE songCount > 0 END ORDER BY CASE ? WHEN 'CREATE_DATE' THEN CASE ? WHEN 'LIKED' THEN bookmarkedAt ELSE rowid END WHEN 'NAME' THEN lower(name) WHEN 'SONG_COUNT' THEN songCount ELSE timeListened END, rowid"
        // A single statement, so no transaction is needed. The flow still watches both joined
        // tables and artist.
        return createFlow(__db, false, arrayOf("song_artist_map", "song", "artist")) { _connection ->
            __queryAll(_connection, _sql, filter.name, sortType.name, filter.name) { _stmt ->
                Artist(__readArtistEntity(_stmt), checkNotNull(__long(_stmt, "songCount")).toInt(), __long(_stmt, "timeListened"))
            }
        }
    }

    public override fun albums(filter: AlbumFilter, sortType: AlbumSortType): Flow<List<Album>> {
        // Filter LIKED keeps albums with bookmarkedAt set; any other filter keeps albums with
        // inLibrary set. The sort branches are CREATE_DATE (the matching date), NAME, ARTIST
        // (first artist by `order`), SONG_COUNT, and otherwise the summed totalPlayTime of the
        // album's songs. All are ascending, with rowid breaking ties.
        val _sql: String = "SELECT * FROM album WHERE CASE ? WHEN 'LIKED' THEN bookmarkedAt ELSE inLibrary END IS NOT NULL ORDER BY CASE ? WHEN 'CREATE_DATE' THEN CASE ? WHEN 'LIKED' THEN bookmarkedAt ELSE inLibrary END WHEN 'NAME' THEN lower(title) WHEN 'ARTIST' THEN (SELECT lower(artist.name) FROM album_artist_map JOIN artist ON artist.id = album_artist_map.artistId WHERE album_artist_map.albumId = album.id ORDER BY `order` LIMIT 1) WHEN 'SONG_COUNT' THEN songCount ELSE (SELECT SUM(song.totalPlayTime) FROM song_album_map JOIN song ON song.id = song_album_map.songId WHERE song_album_map.albumId = album.id) END, rowid"
        return createFlow(__db, true, arrayOf("album_artist_map", "artist", "song_album_map", "song", "album")) { _connection ->
            val _albums: List<AlbumEntity> = __queryAll(_connection, _sql, filter.name, sortType.name, filter.name) { __readAlbumEntity(it) }
            // One bulk query fetches the artists of every album instead of one query per album.
            val _artists: Map<String, List<ArtistEntity>> = __fetchAlbumArtists(_connection, _albums.map { it.id })
            _albums.map { Album(it, _artists[it.id].orEmpty()) }
        }
    }

    public override fun playlists(sortType: PlaylistSortType): Flow<List<Playlist>> {
        // songCount is computed per playlist from playlist_song_map. The sort is ascending by
        // createdAt, lower-cased name, or else songCount, with rowid as the tie-breaker.
        val _sql: String = "SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist ORDER BY CASE ? WHEN 'CREATE_DATE' THEN createdAt WHEN 'NAME' THEN lower(name) ELSE songCount END, rowid"
        return createFlow(__db, false, arrayOf("playlist_song_map", "playlist")) { _connection ->
            __queryAll(_connection, _sql, sortType.name) { _stmt ->
                val _tmpPlaylist = PlaylistEntity(
                    id = checkNotNull(__text(_stmt, "id")),
                    name = checkNotNull(__text(_stmt, "name")),
                    browseId = __text(_stmt, "browseId"),
                    createdAt = Converters.timestampToDate(__long(_stmt, "createdAt")),
                    lastUpdateTime = Converters.timestampToDate(__long(_stmt, "lastUpdateTime")),
                    isEditable = __long(_stmt, "isEditable") != 0L,
                    bookmarkedAt = Converters.timestampToDate(__long(_stmt, "bookmarkedAt")),
                    remoteSongCount = __long(_stmt, "remoteSongCount")?.toInt(),
                    playEndpointParams = __text(_stmt, "playEndpointParams"),
                    thumbnailUrl = __text(_stmt, "thumbnailUrl"),
                    shuffleEndpointParams = __text(_stmt, "shuffleEndpointParams"),
                    radioEndpointParams = __text(_stmt, "radioEndpointParams"),
                    isLocal = __long(_stmt, "isLocal") != 0L,
                )
                // songCount comes from COUNT, which is never NULL, so the checkNotNull always
                // passes.
                Playlist(_tmpPlaylist, checkNotNull(__long(_stmt, "songCount")).toInt())
            }
        }
    }

    /** What [read] makes of each row that [sql] selects with [args] bound in their order. */
    private fun <T> __queryAll(
        _connection: SQLiteConnection,
        sql: String,
        vararg args: String,
        read: (SQLiteStatement) -> T,
    ): List<T> {
        // The statement is closed in finally even when read throws, so a failing row reader does
        // not leak the statement.
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // Every argument is bound as text, in order from parameter 1. Callers with integer
            // parameters bind them themselves.
            args.forEachIndexed { _index, _arg -> _stmt.bindText(_index + 1, _arg) }
            val _result: MutableList<T> = mutableListOf()
            while (_stmt.step()) {
                _result.add(read(_stmt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Returns an empty list because Converters is called directly as an object and no
         * converter instance is handed to this class.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }

    // The menus and dialogs of local items

    public override fun editablePlaylists(): Flow<List<Playlist>> {
        // Only editable playlists are listed, newest createdAt first.
        val _sql: String = "SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE isEditable ORDER BY createdAt DESC"
        return createFlow(__db, false, arrayOf("playlist_song_map", "playlist")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<Playlist> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(Playlist(__readPlaylistEntity(_stmt), checkNotNull(__long(_stmt, "songCount")).toInt()))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun playlistSongs(playlistId: String): Flow<List<Song>> {
        // Songs come back in playlist position order. A song that appears twice in the playlist
        // appears twice here.
        val _sql: String = "SELECT song.* FROM playlist_song_map JOIN song ON song.id = playlist_song_map.songId WHERE playlistId = ? ORDER BY position"
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "playlist_song_map", "song")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            val _songs: MutableList<SongEntity> = mutableListOf()
            try {
                _stmt.bindText(1, playlistId)
                while (_stmt.step()) {
                    _songs.add(__readSongEntity(_stmt))
                }
            } finally {
                _stmt.close()
            }
            __songsWithRelations(_connection, _songs)
        }
    }

    /**
     * Read-only and outside a transaction (true, false). The result is not observed, so it is a
     * one-time snapshot.
     */
    public override fun playlistSongIds(playlistId: String): List<String> =
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("SELECT songId FROM playlist_song_map WHERE playlistId = ?")
            try {
                _stmt.bindText(1, playlistId)
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(_stmt.getText(0))
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public override fun addToPlaylist(playlistId: String, songId: String): Unit =
        __write("INSERT INTO playlist_song_map (playlistId, songId, position) SELECT ?, ?, COALESCE(MAX(position) + 1, 0) FROM playlist_song_map WHERE playlistId = ?") {
            it.bindText(1, playlistId)
            it.bindText(2, songId)
            it.bindText(3, playlistId)
        }

    /**
     * The interface's default body runs inside the write transaction opened here, so its steps
     * commit together or not at all.
     */
    public override fun addToPlaylist(playlistId: String, songIds: List<String>): Unit =
        performBlocking(__db, false, true) { _ ->
            super.addToPlaylist(playlistId, songIds)
        }

    /**
     * Deletes one map row by its own id. Positions of the other rows are left as they were;
     * movePlaylistSongsUp is the call that closes the gap.
     */
    public override fun deletePlaylistSongMap(id: Int): Unit =
        __write("DELETE FROM playlist_song_map WHERE id = ?") { it.bindLong(1, id.toLong()) }

    /**
     * Every row after the given position moves down by one. For example, after removing position 2
     * from 0 to 4, rows 3 and 4 become 2 and 3.
     */
    public override fun movePlaylistSongsUp(playlistId: String, position: Int): Unit =
        __write("UPDATE playlist_song_map SET position = position - 1 WHERE playlistId = ? AND position > ?") {
            it.bindText(1, playlistId)
            it.bindLong(2, position.toLong())
        }

    /**
     * Runs the interface's default removal inside one write transaction.
     */
    public override fun removeFromPlaylist(maps: List<PlaylistSongMap>): Unit =
        performBlocking(__db, false, true) { _ ->
            super.removeFromPlaylist(maps)
        }

    public override fun renamePlaylist(playlistId: String, name: String): Unit =
        __write("UPDATE playlist SET name = ? WHERE id = ?") {
            it.bindText(1, name)
            it.bindText(2, playlistId)
        }

    public override fun setPlaylistThumbnail(playlistId: String, thumbnailUrl: String?): Unit =
        __write("UPDATE playlist SET thumbnailUrl = ? WHERE id = ?") {
            __bindNullableText(it, 1, thumbnailUrl)
            it.bindText(2, playlistId)
        }

    /**
     * Only the playlist row is deleted here. Whatever happens to its map rows depends on the
     * schema.
     */
    public override fun deletePlaylist(playlistId: String): Unit =
        __write("DELETE FROM playlist WHERE id = ?") { it.bindText(1, playlistId) }

    public override fun deleteEvent(eventId: Long): Unit =
        __write("DELETE FROM event WHERE id = ?") { it.bindLong(1, eventId) }

    public override fun renameSong(songId: String, title: String): Unit =
        __write("UPDATE song SET title = ? WHERE id = ?") {
            it.bindText(1, title)
            it.bindText(2, songId)
        }

    /**
     * Unlike toggleLike, this always leaves the song liked. It keeps the original likedDate when
     * the song is already liked and sets now otherwise, because the CASE reads the old liked
     * value.
     */
    public override fun like(songId: String, now: LocalDateTime): Unit =
        __write("UPDATE song SET likedDate = CASE WHEN liked THEN likedDate ELSE ? END, liked = 1 WHERE id = ?") {
            it.bindLong(1, checkNotNull(Converters.dateToTimestamp(now)))
            it.bindText(2, songId)
        }

    /** Runs one writing statement, its arguments bound by [bind]. */
    private fun __write(_sql: String, bind: (SQLiteStatement) -> Unit): Unit =
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // bind fills the parameters before the single step. Each call is its own write
                // transaction.
                bind(_stmt)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    /**
     * Reads the `playlist` columns of the statement's current row.
     */
    private fun __readPlaylistEntity(_stmt: SQLiteStatement): PlaylistEntity {
        return PlaylistEntity(
            id = checkNotNull(__text(_stmt, "id")),
            name = checkNotNull(__text(_stmt, "name")),
            browseId = __text(_stmt, "browseId"),
            createdAt = Converters.timestampToDate(__long(_stmt, "createdAt")),
            lastUpdateTime = Converters.timestampToDate(__long(_stmt, "lastUpdateTime")),
            isEditable = __long(_stmt, "isEditable") != 0L,
            bookmarkedAt = Converters.timestampToDate(__long(_stmt, "bookmarkedAt")),
            remoteSongCount = __long(_stmt, "remoteSongCount")?.toInt(),
            playEndpointParams = __text(_stmt, "playEndpointParams"),
            thumbnailUrl = __text(_stmt, "thumbnailUrl"),
            shuffleEndpointParams = __text(_stmt, "shuffleEndpointParams"),
            radioEndpointParams = __text(_stmt, "radioEndpointParams"),
            isLocal = __long(_stmt, "isLocal") != 0L,
        )
    }

    // The player's queries.

    public override fun songLiked(songId: String?): Flow<Boolean> {
        val _sql: String = "SELECT liked FROM song WHERE id = ?"
        return createFlow(__db, false, arrayOf("song")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                __bindNullableText(_stmt, 1, songId)
                // Emits false both when no song has this id (step returns false) and when liked is
                // 0. A null songId matches no row and also gives false.
                _stmt.step() && _stmt.getLong(0) != 0L
            } finally {
                _stmt.close()
            }
        }
    }

    // Home, Explore and the menus of streamed items

    public override fun song(songId: String): Flow<Song?> =
        createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            __songsWithRelations(_connection, __queryAll(_connection, "SELECT * FROM song WHERE id = ?", songId) { __readSongEntity(it) }).firstOrNull()
        }

    /**
     * Watches only the album and artist tables, because it loads the album row and its artists but
     * no songs.
     */
    public override fun album(id: String): Flow<Album?> =
        createFlow(__db, true, arrayOf("album_artist_map", "artist", "album")) { _connection ->
            __queryAll(_connection, "SELECT * FROM album WHERE id = ?", id) { __readAlbumEntity(it) }.firstOrNull()?.let {
                Album(it, __fetchAlbumArtists(_connection, listOf(it.id))[it.id].orEmpty())
            }
        }

    public override fun quickPicks(limit: Int): Flow<List<Song>> {
        // Ranks songs by their summed playTime across all events, with no time window, highest
        // first, and returns up to limit songs.
        val _sql: String = "SELECT song.* FROM song JOIN (SELECT songId, SUM(playTime) AS time FROM event GROUP BY songId) AS played ON played.songId = song.id ORDER BY played.time DESC LIMIT ?"
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song", "event")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            val _songs: MutableList<SongEntity> = mutableListOf()
            try {
                _stmt.bindLong(1, limit.toLong())
                while (_stmt.step()) {
                    _songs.add(__readSongEntity(_stmt))
                }
            } finally {
                _stmt.close()
            }
            __songsWithRelations(_connection, _songs)
        }
    }

    /**
     * OR ABORT means a clash on a uniqueness constraint stops the statement and throws, instead of
     * being skipped or replaced.
     */
    public override fun insert(playlist: PlaylistEntity): Unit =
        __write(
            "INSERT OR ABORT INTO `playlist` (`id`,`name`,`browseId`,`createdAt`,`lastUpdateTime`,`isEditable`,`bookmarkedAt`,`remoteSongCount`,`playEndpointParams`,`thumbnailUrl`,`shuffleEndpointParams`,`radioEndpointParams`,`isLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
        ) {
            it.bindText(1, playlist.id)
            it.bindText(2, playlist.name)
            __bindNullableText(it, 3, playlist.browseId)
            __bindNullableLong(it, 4, Converters.dateToTimestamp(playlist.createdAt))
            __bindNullableLong(it, 5, Converters.dateToTimestamp(playlist.lastUpdateTime))
            it.bindLong(6, if (playlist.isEditable) 1L else 0L)
            __bindNullableLong(it, 7, Converters.dateToTimestamp(playlist.bookmarkedAt))
            __bindNullableLong(it, 8, playlist.remoteSongCount?.toLong())
            __bindNullableText(it, 9, playlist.playEndpointParams)
            __bindNullableText(it, 10, playlist.thumbnailUrl)
            __bindNullableText(it, 11, playlist.shuffleEndpointParams)
            __bindNullableText(it, 12, playlist.radioEndpointParams)
            it.bindLong(13, if (playlist.isLocal) 1L else 0L)
        }

    /**
     * As with events, an id of 0 becomes NULL so the table assigns the map row's key.
     */
    public override fun insert(map: PlaylistSongMap): Unit =
        __write("INSERT OR ABORT INTO `playlist_song_map` (`id`,`playlistId`,`songId`,`position`,`setVideoId`) VALUES (nullif(?, 0),?,?,?,?)") {
            it.bindLong(1, map.id.toLong())
            it.bindText(2, map.playlistId)
            it.bindText(3, map.songId)
            it.bindLong(4, map.position.toLong())
            __bindNullableText(it, 5, map.setVideoId)
        }

    // The playlist screens

    public override fun playlist(playlistId: String): Flow<Playlist?> {
        // Returns the first matching row, or null when the id is unknown. songCount is computed
        // the same way as in playlists().
        val _sql: String = "SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE id = ?"
        return createFlow(__db, false, arrayOf("playlist_song_map", "playlist")) { _connection ->
            __queryAll(_connection, _sql, playlistId) { _stmt ->
                Playlist(__readPlaylistEntity(_stmt), checkNotNull(__long(_stmt, "songCount")).toInt())
            }.firstOrNull()
        }
    }

    public override fun playlistSongEntries(playlistId: String): Flow<List<PlaylistSong>> {
        // The map's id, position and setVideoId are aliased because song.* already supplies a
        // column named id. The distinct aliases let the name lookups pick the map's values instead
        // of the song's.
        val _sql: String = "SELECT song.*, playlist_song_map.id AS _mapId, position AS _position, setVideoId AS _setVideoId FROM playlist_song_map JOIN song ON song.id = playlist_song_map.songId WHERE playlistId = ? ORDER BY position"
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "playlist_song_map", "song")) { _connection ->
            val _rows: List<Pair<PlaylistSongMap, SongEntity>> = __queryAll(_connection, _sql, playlistId) { _stmt ->
                val _song: SongEntity = __readSongEntity(_stmt)
                val _map = PlaylistSongMap(
                    id = checkNotNull(__long(_stmt, "_mapId")).toInt(),
                    playlistId = playlistId,
                    songId = _song.id,
                    position = checkNotNull(__long(_stmt, "_position")).toInt(),
                    setVideoId = __text(_stmt, "_setVideoId"),
                )
                _map to _song
            }
            // zip pairs row n with song n. This holds because __songsWithRelations returns one
            // Song per entity, in input order.
            _rows.zip(__songsWithRelations(_connection, _rows.map { it.second })) { _row, _song -> PlaylistSong(_row.first, _song) }
        }
    }

    /**
     * Moves the entry at position from to position to, and shifts the rows in between by one
     * toward the gap. For from 1 and to 3: 1 becomes 3, 2 becomes 1, 3 becomes 2. For from 3 and
     * to 1: 3 becomes 1, 1 becomes 2, 2 becomes 3. Rows outside min..max are untouched.
     */
    public override fun movePlaylistSong(playlistId: String, from: Int, to: Int): Unit =
        __write("UPDATE playlist_song_map SET position = CASE WHEN position = ? THEN ? WHEN ? < ? THEN position - 1 ELSE position + 1 END WHERE playlistId = ? AND position BETWEEN min(?, ?) AND max(?, ?)") { _stmt ->
            listOf(from, to, from, to).forEachIndexed { _index, _value -> _stmt.bindLong(_index + 1, _value.toLong()) }
            _stmt.bindText(5, playlistId)
            // Parameters 6 to 9 repeat from, to, from, to for min and max in the BETWEEN bounds.
            listOf(from, to, from, to).forEachIndexed { _index, _value -> _stmt.bindLong(_index + 6, _value.toLong()) }
        }

    /**
     * Only the lower bound applies here: events after fromTimeStamp, up to now. Songs are ordered
     * by summed playTime.
     */
    public override fun mostPlayedSongs(fromTimeStamp: Long, limit: Int): Flow<List<Song>> {
        val _sql: String = "SELECT song.* FROM event JOIN song ON song.id = event.songId WHERE event.timestamp > ? GROUP BY song.id ORDER BY SUM(event.playTime) DESC LIMIT ?"
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "event", "song")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            val _songs: MutableList<SongEntity> = mutableListOf()
            try {
                _stmt.bindLong(1, fromTimeStamp)
                _stmt.bindLong(2, limit.toLong())
                while (_stmt.step()) {
                    _songs.add(__readSongEntity(_stmt))
                }
            } finally {
                _stmt.close()
            }
            __songsWithRelations(_connection, _songs)
        }
    }

    /**
     * The songs are fetched in bulk, then put back in the order of ids. Unknown ids are skipped,
     * and an id repeated in ids repeats its song.
     */
    public override fun songsByIds(ids: List<String>): Flow<List<Song>> =
        createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            val _songs: Map<String, List<SongEntity>> = __fetchGrouped(_connection, "SELECT *, id AS _key FROM song WHERE id IN (", ")", ids, ::__readSongEntity)
            // Each group holds the single row for its id, so first() never meets an empty list.
            __songsWithRelations(_connection, ids.mapNotNull { _songs[it]?.first() })
        }

    // Local media: the songs of the device's own files.

    public override fun insertLocalAlbum(id: String, title: String, songCount: Int, duration: Int, now: LocalDateTime): Unit =
        __write("INSERT OR IGNORE INTO album (id, title, songCount, duration, lastUpdateTime, isLocal) VALUES (?, ?, ?, ?, ?, 1)") {
            // Creates a local album (isLocal 1) stamped with now. OR IGNORE leaves an album that
            // already exists with this id as it was.
            it.bindText(1, id)
            it.bindText(2, title)
            it.bindLong(3, songCount.toLong())
            it.bindLong(4, duration.toLong())
            it.bindLong(5, checkNotNull(Converters.dateToTimestamp(now)))
        }

    /**
     * Links a song to an album at a track index. An existing link that clashes is kept.
     */
    public override fun insertSongAlbumMap(songId: String, albumId: String, index: Int): Unit =
        __write("INSERT OR IGNORE INTO song_album_map (songId, albumId, `index`) VALUES (?, ?, ?)") {
            it.bindText(1, songId)
            it.bindText(2, albumId)
            it.bindLong(3, index.toLong())
        }

    /**
     * Only local songs that have a path are listed. Read-only, without a transaction.
     */
    public override fun localSongPaths(): List<String> =
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("SELECT localPath FROM song WHERE isLocal AND localPath IS NOT NULL")
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(_stmt.getText(0))
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * The isLocal condition keeps streamed songs safe from deletion even if one of them shares the
     * path.
     */
    public override fun deleteLocalSong(path: String): Unit =
        __write("DELETE FROM song WHERE isLocal AND localPath = ?") { it.bindText(1, path) }

    public override fun localPath(songId: String): String? =
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("SELECT localPath FROM song WHERE id = ? AND isLocal")
            try {
                _stmt.bindText(1, songId)
                // Returns null when there is no local song with this id, and also when its
                // localPath is NULL.
                if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
            } finally {
                _stmt.close()
            }
        }

    // The album and artist pages

    public override fun insert(album: AlbumEntity): Unit =
        __write("INSERT OR IGNORE INTO `album` (`id`,`playlistId`,`title`,`year`,`thumbnailUrl`,`themeColor`,`songCount`,`duration`,`explicit`,`lastUpdateTime`,`bookmarkedAt`,`likedDate`,`inLibrary`,`isLocal`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)") {
            // Bound in the column order of the INSERT above. lastUpdateTime is required and throws
            // when it converts to null.
            it.bindText(1, album.id)
            __bindNullableText(it, 2, album.playlistId)
            it.bindText(3, album.title)
            __bindNullableLong(it, 4, album.year?.toLong())
            __bindNullableText(it, 5, album.thumbnailUrl)
            __bindNullableLong(it, 6, album.themeColor?.toLong())
            it.bindLong(7, album.songCount.toLong())
            it.bindLong(8, album.duration.toLong())
            it.bindLong(9, if (album.explicit) 1L else 0L)
            it.bindLong(10, checkNotNull(Converters.dateToTimestamp(album.lastUpdateTime)))
            __bindNullableLong(it, 11, Converters.dateToTimestamp(album.bookmarkedAt))
            __bindNullableLong(it, 12, Converters.dateToTimestamp(album.likedDate))
            __bindNullableLong(it, 13, Converters.dateToTimestamp(album.inLibrary))
            it.bindLong(14, if (album.isLocal) 1L else 0L)
            it.bindLong(15, if (album.isUploaded) 1L else 0L)
        }

    /**
     * Places the artist in the album's artist list. The readers order by this `order` value.
     */
    public override fun insert(map: AlbumArtistMap): Unit =
        __write("INSERT OR IGNORE INTO `album_artist_map` (`albumId`,`artistId`,`order`) VALUES (?,?,?)") {
            it.bindText(1, map.albumId)
            it.bindText(2, map.artistId)
            it.bindLong(3, map.order.toLong())
        }

    /**
     * The same link as insertSongAlbumMap, built from a SongAlbumMap entity.
     */
    public override fun insert(map: SongAlbumMap): Unit =
        __write("INSERT OR IGNORE INTO `song_album_map` (`songId`,`albumId`,`index`) VALUES (?,?,?)") {
            it.bindText(1, map.songId)
            it.bindText(2, map.albumId)
            it.bindLong(3, map.index.toLong())
        }

    /**
     * Runs the interface's default body for an AlbumPage inside one write transaction, so all of
     * its inserts commit together.
     */
    public override fun insert(albumPage: AlbumPage): Unit =
        performBlocking(__db, false, true) { _ ->
            super.insert(albumPage)
        }

    /**
     * Emits the artist row alone, without counts, or null when the id is unknown.
     */
    public override fun artist(artistId: String): Flow<ArtistEntity?> =
        createFlow(__db, false, arrayOf("artist")) { _connection ->
            __queryAll(_connection, "SELECT * FROM artist WHERE id = ?", artistId, read = ::__readArtistEntity).firstOrNull()
        }

    /**
     * The interface's default toggle runs inside a write transaction opened here.
     */
    public override fun toggleBookmark(artist: ArtistEntity, now: LocalDateTime): Unit =
        performBlocking(__db, false, true) { _ ->
            super.toggleBookmark(artist, now)
        }

    /**
     * A CASE with no ELSE yields NULL. An unbookmarked artist gets now, and a bookmarked one is
     * cleared back to NULL.
     */
    public override fun toggleArtistBookmark(artistId: String, now: LocalDateTime): Unit =
        __write("UPDATE artist SET bookmarkedAt = CASE WHEN bookmarkedAt IS NULL THEN ? END WHERE id = ?") {
            it.bindLong(1, checkNotNull(Converters.dateToTimestamp(now)))
            it.bindText(2, artistId)
        }

    public override fun artistSongs(artistId: String, sortType: SongSortType): Flow<List<Song>> {
        // Only library songs of the artist are listed. NAME sorts by lower-cased title and
        // PLAY_TIME by totalPlayTime, both ascending. Any other sort type makes the CASE NULL for
        // every row, which leaves the order to rowid.
        val _sql: String = "SELECT song.* FROM song JOIN song_artist_map ON song.id = song_artist_map.songId WHERE song_artist_map.artistId = ? AND song.inLibrary IS NOT NULL ORDER BY CASE ? WHEN 'NAME' THEN lower(song.title) WHEN 'PLAY_TIME' THEN song.totalPlayTime END, song.rowid"
        return createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            __songsWithRelations(_connection, __queryAll(_connection, _sql, artistId, sortType.name, read = ::__readSongEntity))
        }
    }

    public override fun artistAlbums(artistId: String): Flow<List<Album>> {
        // Library albums of the artist, newest year first. SQLite orders NULL below every value,
        // so albums with no year come last under DESC.
        val _sql: String = "SELECT album.* FROM album JOIN album_artist_map ON album.id = album_artist_map.albumId WHERE album_artist_map.artistId = ? AND album.inLibrary IS NOT NULL ORDER BY album.year DESC, album.rowid"
        return createFlow(__db, true, arrayOf("album_artist_map", "artist", "album")) { _connection ->
            val _albums: List<AlbumEntity> = __queryAll(_connection, _sql, artistId, read = ::__readAlbumEntity)
            val _artists: Map<String, List<ArtistEntity>> = __fetchAlbumArtists(_connection, _albums.map { it.id })
            _albums.map { Album(it, _artists[it.id].orEmpty()) }
        }
    }

    // The lyrics

    public override fun lyrics(id: String?): Flow<LyricsEntity?> {
        val _sql: String = "SELECT * FROM lyrics WHERE id = ?"
        return createFlow(__db, false, arrayOf("lyrics")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                __bindNullableText(_stmt, 1, id)
                // Emits null when no lyrics row matches, including when id is null. Both columns
                // are required once a row exists.
                if (_stmt.step()) LyricsEntity(checkNotNull(__text(_stmt, "id")), checkNotNull(__text(_stmt, "lyrics"))) else null
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * A second write for the same id overwrites the stored lyrics.
     */
    public override fun upsert(lyrics: LyricsEntity): Unit =
        __write("INSERT OR REPLACE INTO `lyrics` (`id`,`lyrics`) VALUES (?,?)") {
            it.bindText(1, lyrics.id)
            it.bindText(2, lyrics.lyrics)
        }

    // Downloads

    public override fun setDownloaded(songId: String, date: LocalDateTime?): Unit =
        __write("UPDATE song SET isDownloaded = ? IS NOT NULL, dateDownload = ? WHERE id = ?") {
            // The same date is bound twice: isDownloaded becomes 1 when it is non-null and 0 when
            // it is null, and dateDownload takes the date or NULL.
            __bindNullableLong(it, 1, Converters.dateToTimestamp(date))
            __bindNullableLong(it, 2, Converters.dateToTimestamp(date))
            it.bindText(3, songId)
        }

    // Account sync, history and stats

    public override fun likedSongIds(): List<String> = __ids("SELECT id FROM song WHERE liked")

    /**
     * Returns a one-time list of the ids of songs that have inLibrary set.
     */
    public override fun librarySongIds(): List<String> = __ids("SELECT id FROM song WHERE inLibrary IS NOT NULL")

    /**
     * Passing null removes the song from the library by clearing inLibrary.
     */
    public override fun setSongInLibrary(songId: String, inLibrary: LocalDateTime?): Unit =
        __write("UPDATE song SET inLibrary = ? WHERE id = ?") {
            __bindNullableLong(it, 1, Converters.dateToTimestamp(inLibrary))
            it.bindText(2, songId)
        }

    public override fun libraryAlbumIds(): List<String> = __ids("SELECT id FROM album WHERE inLibrary IS NOT NULL")

    /**
     * inLibrary and bookmarkedAt always receive the same value, so adding or removing an album
     * sets or clears both.
     */
    public override fun setAlbumInLibrary(albumId: String, inLibrary: LocalDateTime?): Unit =
        __write("UPDATE album SET inLibrary = ?, bookmarkedAt = ? WHERE id = ?") {
            __bindNullableLong(it, 1, Converters.dateToTimestamp(inLibrary))
            __bindNullableLong(it, 2, Converters.dateToTimestamp(inLibrary))
            it.bindText(3, albumId)
        }

    /**
     * Returns the ids of bookmarked artists as a one-time read.
     */
    public override fun bookmarkedArtistIds(): List<String> = __ids("SELECT id FROM artist WHERE bookmarkedAt IS NOT NULL")

    /**
     * Removes every map row of the playlist, but the playlist row itself remains.
     */
    public override fun clearPlaylist(playlistId: String): Unit =
        __write("DELETE FROM playlist_song_map WHERE playlistId = ?") { it.bindText(1, playlistId) }

    /**
     * The interface's default replacement of a playlist's songs runs inside one write transaction,
     * so no reader sees it half done.
     */
    public override fun setPlaylistSongs(playlistId: String, songs: List<MediaMetadata>): Unit =
        performBlocking(__db, false, true) { _ ->
            super.setPlaylistSongs(playlistId, songs)
        }

    /** The first column of every row that [_sql] selects. */
    private fun __ids(_sql: String): List<String> =
        performBlocking(__db, true, false) { _connection -> __queryAll(_connection, _sql) { it.getText(0) } }

    /**
     * Events come newest first, with ties broken by id, newest first. The songs are then loaded in
     * bulk, not one query per event.
     */
    public override fun events(): Flow<List<EventWithSong>> =
        createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song", "event")) { _connection ->
            val _events: List<Event> = __queryAll(_connection, "SELECT * FROM event ORDER BY timestamp DESC, id DESC") { _stmt ->
                Event(
                    id = checkNotNull(__long(_stmt, "id")),
                    songId = checkNotNull(__text(_stmt, "songId")),
                    timestamp = checkNotNull(Converters.timestampToDate(__long(_stmt, "timestamp"))),
                    playTime = checkNotNull(__long(_stmt, "playTime")),
                )
            }
            // Songs are keyed by their own id through the `_key` alias. Duplicate song ids among
            // the events are removed inside __fetchGrouped.
            val _songEntities: Map<String, List<SongEntity>> =
                __fetchGrouped(_connection, "SELECT *, id AS _key FROM song WHERE id IN (", ")", _events.map { it.songId }, ::__readSongEntity)
            // Each distinct song gets its relations once, and the result is indexed by id for the
            // lookup below.
            val _songs: Map<String, Song> = __songsWithRelations(_connection, _songEntities.values.map { it.first() }).associateBy { it.id }
            // An event whose song row no longer exists is dropped from the list.
            _events.mapNotNull { _event -> _songs[_event.songId]?.let { EventWithSong(_event, it) } }
        }

    /**
     * MIN over an empty table yields one row holding NULL, so the flow emits null when there are
     * no events.
     */
    public override fun firstEventTime(): Flow<Long?> =
        createFlow(__db, false, arrayOf("event")) { _connection ->
            __queryAll(_connection, "SELECT MIN(timestamp) FROM event") { if (it.isNull(0)) null else it.getLong(0) }.firstOrNull()
        }

    public override fun mostPlayedAlbums(
        fromTimeStamp: Long,
        limit: Int,
        toTimeStamp: Long,
    ): Flow<List<Album>> {
        // Albums are found through song.albumId, not through song_album_map. COUNT(1) counts
        // events, the window is the same half-open range as the other stats, and the rows are
        // ordered by summed playTime.
        val _sql: String = "SELECT album.*, COUNT(1) AS songCountListened, SUM(event.playTime) AS timeListened FROM event JOIN song ON song.id = event.songId JOIN album ON album.id = song.albumId WHERE event.timestamp > ? AND event.timestamp <= ? GROUP BY album.id ORDER BY timeListened DESC LIMIT ?"
        return createFlow(__db, true, arrayOf("album_artist_map", "artist", "event", "song", "album")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            val _rows: MutableList<Album> = mutableListOf()
            try {
                _stmt.bindLong(1, fromTimeStamp)
                _stmt.bindLong(2, toTimeStamp)
                _stmt.bindLong(3, limit.toLong())
                while (_stmt.step()) {
                    // Each album is built with no artists first, because the statement is still
                    // open; the artists are added after it closes.
                    _rows.add(Album(__readAlbumEntity(_stmt), emptyList(), checkNotNull(__long(_stmt, "songCountListened")).toInt(), __long(_stmt, "timeListened")))
                }
            } finally {
                _stmt.close()
            }
            // One bulk query loads the artists of all ranked albums, and copy fills them in while
            // keeping the rank order.
            val _artists: Map<String, List<ArtistEntity>> = __fetchAlbumArtists(_connection, _rows.map { it.id })
            _rows.map { it.copy(artists = _artists[it.id].orEmpty()) }
        }
    }

    // Search

    public override fun searchSongs(query: String): Flow<List<Song>> =
        createFlow(__db, true, arrayOf("song_artist_map", "artist", "song_album_map", "album", "song")) { _connection ->
            __songsWithRelations(_connection, __queryAll(_connection, "SELECT * FROM song WHERE title LIKE '%' || ? || '%' AND inLibrary IS NOT NULL", query) { __readSongEntity(it) })
        }

    /**
     * Matches the query anywhere in the title among library albums. SQLite's LIKE ignores case for
     * ASCII letters.
     */
    public override fun searchAlbums(query: String): Flow<List<Album>> =
        createFlow(__db, true, arrayOf("album_artist_map", "artist", "album")) { _connection ->
            val _albums: List<AlbumEntity> = __queryAll(_connection, "SELECT * FROM album WHERE title LIKE '%' || ? || '%' AND inLibrary IS NOT NULL", query) { __readAlbumEntity(it) }
            val _artists: Map<String, List<ArtistEntity>> = __fetchAlbumArtists(_connection, _albums.map { it.id })
            _albums.map { Album(it, _artists[it.id].orEmpty()) }
        }

    public override fun searchArtists(query: String): Flow<List<Artist>> {
        // Keeps artists whose name contains the query and that have a library song or a bookmark.
        // songCount counts library songs only.
        val _sql: String = "SELECT artist.*, (SELECT COUNT(1) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId WHERE song_artist_map.artistId = artist.id AND song.inLibrary IS NOT NULL) AS songCount FROM artist WHERE name LIKE '%' || ? || '%' AND (songCount > 0 OR bookmarkedAt IS NOT NULL)"
        return createFlow(__db, false, arrayOf("song_artist_map", "song", "artist")) { _connection ->
            __queryAll(_connection, _sql, query) { _stmt -> Artist(__readArtistEntity(_stmt), checkNotNull(__long(_stmt, "songCount")).toInt()) }
        }
    }

    public override fun searchPlaylists(query: String): Flow<List<Playlist>> {
        // Matches playlists by a substring of their name, with no ordering applied.
        val _sql: String = "SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE name LIKE '%' || ? || '%'"
        return createFlow(__db, false, arrayOf("playlist_song_map", "playlist")) { _connection ->
            __queryAll(_connection, _sql, query) { _stmt -> Playlist(__readPlaylistEntity(_stmt), checkNotNull(__long(_stmt, "songCount")).toInt()) }
        }
    }

    /**
     * A prefix match on the query text, newest entries first by id.
     */
    public override fun searchHistory(query: String): Flow<List<SearchHistory>> =
        createFlow(__db, false, arrayOf("search_history")) { _connection ->
            __queryAll(_connection, "SELECT * FROM search_history WHERE query LIKE ? || '%' ORDER BY id DESC", query) { _stmt ->
                SearchHistory(checkNotNull(__long(_stmt, "id")), checkNotNull(__text(_stmt, "query")))
            }
        }

    /**
     * nullif gives a new entry an assigned id. REPLACE overwrites the row when the id or another
     * unique value clashes.
     */
    public override fun insert(searchHistory: SearchHistory): Unit =
        __write("INSERT OR REPLACE INTO `search_history` (`id`,`query`) VALUES (nullif(?, 0),?)") {
            it.bindLong(1, searchHistory.id)
            it.bindText(2, searchHistory.query)
        }

    /**
     * Deletes by id alone; the stored query text is not compared.
     */
    public override fun delete(searchHistory: SearchHistory): Unit =
        __write("DELETE FROM `search_history` WHERE `id` = ?") { it.bindLong(1, searchHistory.id) }
}
