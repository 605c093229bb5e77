/*
 * Defines, creates, validates and clears the SQLite schema of the app's Room database, and hands
 * out its two DAOs. Room asks createOpenDelegate for a delegate. On a fresh file the delegate's
 * createAllTables builds sixteen tables, their indices and three views. On every open, onOpen
 * turns on foreign-key enforcement and starts invalidation tracking. onValidateSchema rebuilds the
 * expected shape of each table and view and rejects the first one that differs from what SQLite
 * reports. The table and view names, columns and SQL are written out separately in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so any schema change must be made in all five places.
 */
package nirmal.auric.music.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/** Kotlin callers reach the facade of androidx.sqlite's execSQL extension through its receiver. */
private object SQLite {
    /**
     * Passes the SQL string unchanged to the connection's execSQL extension, one statement per
     * call. If a statement fails, SQLite's error is thrown from here, and the statements after it
     * in the calling method do not run.
     */
    fun execSQL(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}

@Suppress("ktlint:standard:property-naming")
class InternalDatabase_Impl : InternalDatabase() {
    /**
     * The general DAO is built on the first getDao call and reused afterwards. Kotlin's default
     * lazy mode is synchronized, so two threads that call getDao at the same moment still share
     * one instance bound to this database.
     */
    private val _databaseDao =
        lazy {
            DatabaseDao_Impl(this)
        }

    /**
     * Held separately from the general DAO, so calling getDao never builds the account DAO, and
     * the reverse is also true. Built once on first use under the same synchronized lazy rule.
     */
    private val _accountDao =
        lazy {
            AccountDao_Impl(this)
        }

    /**
     * A new delegate object is built on every call; it captures no state of its own beyond the
     * enclosing database, which it uses in onOpen to start the invalidation tracker.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The constructor takes the schema version (26), the identity hash and a legacy identity
        // hash. The first hash is the same string that createAllTables writes into
        // room_master_table. On open, Room compares the stored hash with these values to detect a
        // file whose schema does not belong to this code. If the schema below changes, the version
        // and the hash written at the end of createAllTables must change with it.
        val _openDelegate =
            object : RoomOpenDelegate(
                26,
                "9b7dc77cc2a9c58d2c024ea0c3c278ac",
                "3e4fe9bb542b1e79ae45621d4fa1f658",
            ) {
                // Runs against an empty database file. It creates each table and then that table's
                // indices, next the three views, and last the bookkeeping table with its identity
                // row. Tables and indices use IF NOT EXISTS, so they are skipped when already
                // present. The views have no such guard, so this method expects the views to be
                // absent, as they are after dropAllTables.
                override fun createAllTables(connection: SQLiteConnection) {
                    // Songs are keyed by a text id. The DEFAULT clauses fill explicit, isLocal,
                    // romanizeLyrics, isDownloaded and isUploaded when an insert leaves them out.
                    // onValidateSchema expects each default back as the exact text written here
                    // (for example "0" for explicit and "false" for isLocal), so changing a
                    // literal here means changing it there too.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `song` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `thumbnailUrl` TEXT, `albumId` TEXT, `albumName` TEXT, `explicit` INTEGER NOT NULL DEFAULT 0, `year` INTEGER, `date` INTEGER, `dateModified` INTEGER, `liked` INTEGER NOT NULL, `likedDate` INTEGER, `totalPlayTime` INTEGER NOT NULL, `inLibrary` INTEGER, `dateDownload` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, `localPath` TEXT, `libraryAddToken` TEXT, `libraryRemoveToken` TEXT, `romanizeLyrics` INTEGER NOT NULL DEFAULT true, `isDownloaded` INTEGER NOT NULL DEFAULT 0, `isUploaded` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))",
                    )
                    // A non-unique index on song.albumId, so many songs may share one albumId
                    // while lookups by album avoid a full scan. No foreign key ties this column to
                    // album.id, so it may hold an id that album lacks.
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_song_albumId` ON `song` (`albumId`)",
                    )
                    // Artists are keyed by a text id. lastUpdateTime is required here, while
                    // bookmarkedAt stays nullable. The table has no secondary index, so lookups
                    // other than by id scan the whole table.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `artist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailUrl` TEXT, `channelId` TEXT, `lastUpdateTime` INTEGER NOT NULL, `bookmarkedAt` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))",
                    )
                    // Albums carry the same isLocal default text as songs and artists, plus their
                    // own explicit and isUploaded defaults. playlistId is a plain nullable column
                    // with no foreign key, so nothing checks it against the playlist table.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `album` (`id` TEXT NOT NULL, `playlistId` TEXT, `title` TEXT NOT NULL, `year` INTEGER, `thumbnailUrl` TEXT, `themeColor` INTEGER, `songCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `explicit` INTEGER NOT NULL DEFAULT 0, `lastUpdateTime` INTEGER NOT NULL, `bookmarkedAt` INTEGER, `likedDate` INTEGER, `inLibrary` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, `isUploaded` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))",
                    )
                    // Unlike artist and album, a playlist's lastUpdateTime and createdAt may be
                    // null. isEditable defaults to the text true when an insert leaves it out.
                    // Playlists are keyed by a text id, which playlist_song_map rows point at.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `playlist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `browseId` TEXT, `createdAt` INTEGER, `lastUpdateTime` INTEGER, `isEditable` INTEGER NOT NULL DEFAULT true, `bookmarkedAt` INTEGER, `remoteSongCount` INTEGER, `playEndpointParams` TEXT, `thumbnailUrl` TEXT, `shuffleEndpointParams` TEXT, `radioEndpointParams` TEXT, `isLocal` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))",
                    )
                    // Link table between songs and artists. The composite primary key allows each
                    // song-artist pair at most once, and position orders a song's artists. Both
                    // foreign keys cascade on delete, so removing a song or an artist also removes
                    // its links, but only on connections where onOpen has turned foreign keys on.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `song_artist_map` (`songId` TEXT NOT NULL, `artistId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`songId`, `artistId`), FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`artistId`) REFERENCES `artist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    // Index on songId for finding a song's artists. It matches the one listed for
                    // this table in onValidateSchema, so dropping or renaming it here would make
                    // validation fail.
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_song_artist_map_songId` ON `song_artist_map` (`songId`)",
                    )
                    // The composite key leads with songId, so it cannot serve lookups that start
                    // from an artist. This separate artistId index covers those lookups, such as
                    // listing an artist's songs.
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_song_artist_map_artistId` ON `song_artist_map` (`artistId`)",
                    )
                    // The ordering column is named index, which is an SQL keyword, so it must stay
                    // backquoted here and in the sorted_song_album_map view. Each song-album pair
                    // appears at most once, and deleting either side removes the link.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `song_album_map` (`songId` TEXT NOT NULL, `albumId` TEXT NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`songId`, `albumId`), FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`albumId`) REFERENCES `album`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_song_album_map_songId` ON `song_album_map` (`songId`)",
                    )
                    // Index for going from an album to its songs. The songId index just above
                    // covers the opposite direction.
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_song_album_map_albumId` ON `song_album_map` (`albumId`)",
                    )
                    // The ordering column is named order, also an SQL keyword, and is backquoted
                    // for the same reason. Deleting an album or an artist cascades to the pairs
                    // that mention it.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `album_artist_map` (`albumId` TEXT NOT NULL, `artistId` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `artistId`), FOREIGN KEY(`albumId`) REFERENCES `album`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`artistId`) REFERENCES `artist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_album_artist_map_albumId` ON `album_artist_map` (`albumId`)",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_album_artist_map_artistId` ON `album_artist_map` (`artistId`)",
                    )
                    // Rows get an auto-incremented integer id rather than a (playlistId, songId)
                    // key, so the same song can appear in one playlist more than once. For
                    // example, song X placed at positions 0 and 5 gives two rows with distinct
                    // ids. position carries the order within a playlist, and deleting a playlist
                    // or a song removes its rows.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `playlist_song_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `songId` TEXT NOT NULL, `position` INTEGER NOT NULL, `setVideoId` TEXT, FOREIGN KEY(`playlistId`) REFERENCES `playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_playlist_song_map_playlistId` ON `playlist_song_map` (`playlistId`)",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_playlist_song_map_songId` ON `playlist_song_map` (`songId`)",
                    )
                    // Each saved search is one row with an auto-incremented id. The unique index
                    // below, not the primary key, keeps query strings distinct.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL)",
                    )
                    // Unique index: inserting a query string that is already stored raises a
                    // constraint conflict. Whether that conflict is ignored, replaces the row or
                    // fails depends on the insert statement the DAO uses.
                    SQLite.execSQL(
                        connection,
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_query` ON `search_history` (`query`)",
                    )
                    // Stream format details keyed by a text id. The table has no foreign key, so
                    // deleting a song leaves any format row with the same id in place. loudnessDb
                    // is the only REAL column in the schema.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `format` (`id` TEXT NOT NULL, `itag` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `codecs` TEXT NOT NULL, `bitrate` INTEGER NOT NULL, `sampleRate` INTEGER, `contentLength` INTEGER NOT NULL, `loudnessDb` REAL, `playbackUrl` TEXT, PRIMARY KEY(`id`))",
                    )
                    // One lyrics text per id; a second row with the same id conflicts on the
                    // primary key. No foreign key ties lyrics to song, so lyrics rows are not
                    // removed with songs.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `lyrics` (`id` TEXT NOT NULL, `lyrics` TEXT NOT NULL, PRIMARY KEY(`id`))",
                    )
                    // Each row records one event for a song with its timestamp and playTime, under
                    // an auto-incremented id. The cascading foreign key removes a song's events
                    // when the song is deleted. The index below serves per-song queries.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_event_songId` ON `event` (`songId`)",
                    )
                    // Both songId and relatedSongId reference song.id with cascade, so deleting a
                    // song removes every row where it appears on either side. The auto-incremented
                    // id allows the same pair to be stored more than once.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `related_song_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` TEXT NOT NULL, `relatedSongId` TEXT NOT NULL, FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`relatedSongId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_related_song_map_songId` ON `related_song_map` (`songId`)",
                    )
                    SQLite.execSQL(
                        connection,
                        "CREATE INDEX IF NOT EXISTS `index_related_song_map_relatedSongId` ON `related_song_map` (`relatedSongId`)",
                    )
                    // Maps a videoId to an optional setVideoId, with at most one row per videoId.
                    // The table has no foreign key, so rows are independent of the song table.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `set_video_id` (`videoId` TEXT NOT NULL, `setVideoId` TEXT, PRIMARY KEY(`videoId`))",
                    )
                    // Keyed by (song, year, month), so there is one counter row per song per
                    // month. Counting a second play in the same month must update that row,
                    // because inserting the same key again conflicts. The table has no foreign key
                    // to song, so counts survive when their song is deleted.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `playCount` (`song` TEXT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`song`, `year`, `month`))",
                    )
                    // Account rows keyed by a text id. Every column except thumbnailUrl is NOT
                    // NULL, so inserts must supply all of them. No other table references account,
                    // and account has no foreign keys of its own.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `channelHandle` TEXT NOT NULL, `thumbnailUrl` TEXT, `innerTubeCookie` TEXT NOT NULL, `visitorData` TEXT NOT NULL, `dataSyncId` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                    )
                    // Views carry no rows of their own; reads see song_artist_map sorted by
                    // position. This SQL text must stay character-for-character identical to the
                    // one given to ViewInfo in onValidateSchema, because the comparison is made on
                    // the stored SQL.
                    SQLite.execSQL(
                        connection,
                        "CREATE VIEW `sorted_song_artist_map` AS SELECT * FROM song_artist_map ORDER BY position",
                    )
                    // The backquotes around index are required here, since the bare keyword would
                    // not parse as a column name.
                    SQLite.execSQL(
                        connection,
                        "CREATE VIEW `sorted_song_album_map` AS SELECT * FROM song_album_map ORDER BY `index`",
                    )
                    // The position filter applies to every playlist's rows at once: rows with
                    // position 0 through 3 pass, so with zero-based positions each playlist shows
                    // up to four rows here. Callers narrow the result to one playlist with their
                    // own WHERE on playlistId.
                    SQLite.execSQL(
                        connection,
                        "CREATE VIEW `playlist_song_map_preview` AS SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position",
                    )
                    // Room's bookkeeping table, created last. dropAllTables never drops it, so on
                    // a rebuild it is still present and the insert below overwrites its row.
                    SQLite.execSQL(
                        connection,
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                    )
                    // INSERT OR REPLACE against the fixed id 42 keeps a single row that is
                    // rewritten on each run. The stored hash equals the first hash passed to the
                    // delegate constructor, which is what later opens compare against.
                    SQLite.execSQL(
                        connection,
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b7dc77cc2a9c58d2c024ea0c3c278ac')",
                    )
                }

                // Removes every table and view that createAllTables makes, each with IF EXISTS, so
                // objects that are already missing do not cause an error. Running createAllTables
                // afterwards rebuilds an empty schema, which is the order Room uses when it
                // recreates the database destructively.
                override fun dropAllTables(connection: SQLiteConnection) {
                    // With foreign keys on, dropping a parent table such as song first deletes its
                    // rows, and those deletes cascade into the link tables that are dropped next.
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `song`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `artist`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `album`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playlist`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `song_artist_map`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `song_album_map`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `album_artist_map`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playlist_song_map`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_history`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `format`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lyrics`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `event`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `related_song_map`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `set_video_id`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playCount`")
                    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `account`")
                    // Views are dropped after the tables they select from; SQLite allows that
                    // order because a view is only resolved when it is read. Dropping them here
                    // lets the unguarded CREATE VIEW statements in createAllTables succeed on the
                    // rebuild.
                    SQLite.execSQL(connection, "DROP VIEW IF EXISTS `sorted_song_artist_map`")
                    SQLite.execSQL(connection, "DROP VIEW IF EXISTS `sorted_song_album_map`")
                    SQLite.execSQL(connection, "DROP VIEW IF EXISTS `playlist_song_map_preview`")
                }

                // No extra work after creation. Foreign-key enforcement is turned on in onOpen
                // instead, which runs on every open, not only the first.
                override fun onCreate(connection: SQLiteConnection) {
                }

                // Runs each time a connection to the database is opened.
                override fun onOpen(connection: SQLiteConnection) {
                    SQLite.execSQL(connection, "PRAGMA foreign_keys = ON")
                    // Sets up change tracking on this connection, so that writes to the tables
                    // listed in createInvalidationTracker can notify observers of queries over
                    // those tables and their views.
                    internalInitInvalidationTracker(connection)
                }

                // Before migrations run, Room's helper drops any sync triggers it created for FTS
                // tables. Since no FTS table is declared in this schema, there is nothing here for
                // it to remove.
                override fun onPreMigrate(connection: SQLiteConnection) {
                    dropFtsSyncTriggers(connection)
                }

                // No post-migration work; onValidateSchema performs the check of the migrated
                // schema.
                override fun onPostMigrate(connection: SQLiteConnection) {
                }

                // Rebuilds the expected shape of each table, then each view, and compares it with
                // what SQLite reports for the live database. It returns at the first mismatch, so
                // the order of the checks decides which object the error names. A valid result
                // comes back only when all sixteen tables and three views match.
                override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                    // Each Column takes the name, the declared type, whether it is NOT NULL, its
                    // 1-based position in the primary key (0 for non-key columns) and the default
                    // text. For example, id is TEXT, NOT NULL, key position 1 and has no default,
                    // while explicit is INTEGER, NOT NULL, position 0 with default "0".
                    val _columnsSong = mutableMapOf<String, TableInfo.Column>()
                    _columnsSong.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("albumId", TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("albumName", TableInfo.Column("albumName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("date", TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("dateModified", TableInfo.Column("dateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("liked", TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("likedDate", TableInfo.Column("likedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("totalPlayTime", TableInfo.Column("totalPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("inLibrary", TableInfo.Column("inLibrary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("dateDownload", TableInfo.Column("dateDownload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // The expected default is the literal text "false", matching the DEFAULT false
                    // in the CREATE TABLE statement; isDownloaded and explicit instead expect "0".
                    // Changing either side alone fails the check.
                    _columnsSong.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("libraryAddToken", TableInfo.Column("libraryAddToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("libraryRemoveToken", TableInfo.Column("libraryRemoveToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("romanizeLyrics", TableInfo.Column("romanizeLyrics", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("isDownloaded", TableInfo.Column("isDownloaded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                    _columnsSong.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    // Empty because the song table declares no FOREIGN KEY clause. A foreign key
                    // added to the table would need a matching entry here.
                    val _foreignKeysSong = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesSong = mutableSetOf<TableInfo.Index>()
                    // Each Index takes the index name, whether it is unique, its columns and their
                    // sort orders. Here that is one non-unique, ascending index on albumId,
                    // matching the CREATE INDEX statement.
                    _indicesSong.add(TableInfo.Index("index_song_albumId", false, listOf("albumId"), listOf("ASC")))
                    val _infoSong =
                        TableInfo(
                            "song",
                            _columnsSong,
                            _foreignKeysSong,
                            _indicesSong,
                        )
                    // Reads the live table's columns, foreign keys and indices from SQLite. A
                    // missing table reads back with no columns, so it fails the comparison just as
                    // an altered table does.
                    val _existingSong =
                        TableInfo.read(
                            connection,
                            "song",
                        )
                    // On a mismatch the message gives the table name, the entity class it maps to,
                    // then the expected shape after " Expected:" and the read shape after "
                    // Found:", each on its own line, so the two can be compared by eye.
                    if (_infoSong != _existingSong) {
                        return ValidationResult(
                            false,
                            "song(nirmal.auric.music.db.entities.SongEntity).\n" +
                                " Expected:\n" +
                                _infoSong +
                                "\n" +
                                " Found:\n" +
                                _existingSong,
                        )
                    }
                    // The artist check compares only columns and the primary key, since both the
                    // foreign-key set and the index set stay empty, matching a table that has
                    // neither.
                    val _columnsArtist = mutableMapOf<String, TableInfo.Column>()
                    _columnsArtist.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("channelId", TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsArtist.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysArtist = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesArtist = mutableSetOf<TableInfo.Index>()
                    val _infoArtist =
                        TableInfo(
                            "artist",
                            _columnsArtist,
                            _foreignKeysArtist,
                            _indicesArtist,
                        )
                    val _existingArtist =
                        TableInfo.read(
                            connection,
                            "artist",
                        )
                    if (_infoArtist != _existingArtist) {
                        return ValidationResult(
                            false,
                            "artist(nirmal.auric.music.db.entities.ArtistEntity).\n" +
                                " Expected:\n" +
                                _infoArtist +
                                "\n" +
                                " Found:\n" +
                                _existingArtist,
                        )
                    }
                    // Album expectations mirror its CREATE statement: defaults "0" for explicit
                    // and "false" for isLocal and isUploaded, with no foreign keys and no
                    // secondary indices.
                    val _columnsAlbum = mutableMapOf<String, TableInfo.Column>()
                    _columnsAlbum.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("themeColor", TableInfo.Column("themeColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("songCount", TableInfo.Column("songCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("likedDate", TableInfo.Column("likedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("inLibrary", TableInfo.Column("inLibrary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbum.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysAlbum = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesAlbum = mutableSetOf<TableInfo.Index>()
                    val _infoAlbum =
                        TableInfo(
                            "album",
                            _columnsAlbum,
                            _foreignKeysAlbum,
                            _indicesAlbum,
                        )
                    val _existingAlbum =
                        TableInfo.read(
                            connection,
                            "album",
                        )
                    if (_infoAlbum != _existingAlbum) {
                        return ValidationResult(
                            false,
                            "album(nirmal.auric.music.db.entities.AlbumEntity).\n" +
                                " Expected:\n" +
                                _infoAlbum +
                                "\n" +
                                " Found:\n" +
                                _existingAlbum,
                        )
                    }
                    // isEditable is expected to be NOT NULL with default text "true";
                    // lastUpdateTime and createdAt are expected to be nullable.
                    val _columnsPlaylist = mutableMapOf<String, TableInfo.Column>()
                    _columnsPlaylist.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("browseId", TableInfo.Column("browseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("isEditable", TableInfo.Column("isEditable", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("remoteSongCount", TableInfo.Column("remoteSongCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("playEndpointParams", TableInfo.Column("playEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("shuffleEndpointParams", TableInfo.Column("shuffleEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("radioEndpointParams", TableInfo.Column("radioEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylist.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysPlaylist = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesPlaylist = mutableSetOf<TableInfo.Index>()
                    val _infoPlaylist =
                        TableInfo(
                            "playlist",
                            _columnsPlaylist,
                            _foreignKeysPlaylist,
                            _indicesPlaylist,
                        )
                    val _existingPlaylist =
                        TableInfo.read(
                            connection,
                            "playlist",
                        )
                    if (_infoPlaylist != _existingPlaylist) {
                        return ValidationResult(
                            false,
                            "playlist(nirmal.auric.music.db.entities.PlaylistEntity).\n" +
                                " Expected:\n" +
                                _infoPlaylist +
                                "\n" +
                                " Found:\n" +
                                _existingPlaylist,
                        )
                    }
                    // Key positions 1 and 2 encode PRIMARY KEY(songId, artistId) in that order;
                    // swapping them would no longer match the live table.
                    val _columnsSongArtistMap = mutableMapOf<String, TableInfo.Column>()
                    _columnsSongArtistMap.put("songId", TableInfo.Column("songId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSongArtistMap.put("artistId", TableInfo.Column("artistId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSongArtistMap.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysSongArtistMap = mutableSetOf<TableInfo.ForeignKey>()
                    // Each ForeignKey takes the referenced table, the ON DELETE action, the ON
                    // UPDATE action, the local columns and the referenced columns. The values here
                    // must equal the clause in CREATE TABLE, for example CASCADE on delete and NO
                    // ACTION on update.
                    _foreignKeysSongArtistMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
                    _foreignKeysSongArtistMap.add(TableInfo.ForeignKey("artist", "CASCADE", "NO ACTION", listOf("artistId"), listOf("id")))
                    val _indicesSongArtistMap = mutableSetOf<TableInfo.Index>()
                    // Both single-column indices are expected, along with their exact names, since
                    // index names take part in the comparison.
                    _indicesSongArtistMap.add(TableInfo.Index("index_song_artist_map_songId", false, listOf("songId"), listOf("ASC")))
                    _indicesSongArtistMap.add(TableInfo.Index("index_song_artist_map_artistId", false, listOf("artistId"), listOf("ASC")))
                    val _infoSongArtistMap =
                        TableInfo(
                            "song_artist_map",
                            _columnsSongArtistMap,
                            _foreignKeysSongArtistMap,
                            _indicesSongArtistMap,
                        )
                    val _existingSongArtistMap =
                        TableInfo.read(
                            connection,
                            "song_artist_map",
                        )
                    if (_infoSongArtistMap != _existingSongArtistMap) {
                        return ValidationResult(
                            false,
                            "song_artist_map(nirmal.auric.music.db.entities.SongArtistMap).\n" +
                                " Expected:\n" +
                                _infoSongArtistMap +
                                "\n" +
                                " Found:\n" +
                                _existingSongArtistMap,
                        )
                    }
                    // The column is registered under its bare name index; backquotes are needed
                    // only inside SQL text.
                    val _columnsSongAlbumMap = mutableMapOf<String, TableInfo.Column>()
                    _columnsSongAlbumMap.put("songId", TableInfo.Column("songId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSongAlbumMap.put("albumId", TableInfo.Column("albumId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSongAlbumMap.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysSongAlbumMap = mutableSetOf<TableInfo.ForeignKey>()
                    _foreignKeysSongAlbumMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
                    _foreignKeysSongAlbumMap.add(TableInfo.ForeignKey("album", "CASCADE", "NO ACTION", listOf("albumId"), listOf("id")))
                    val _indicesSongAlbumMap = mutableSetOf<TableInfo.Index>()
                    _indicesSongAlbumMap.add(TableInfo.Index("index_song_album_map_songId", false, listOf("songId"), listOf("ASC")))
                    _indicesSongAlbumMap.add(TableInfo.Index("index_song_album_map_albumId", false, listOf("albumId"), listOf("ASC")))
                    val _infoSongAlbumMap =
                        TableInfo(
                            "song_album_map",
                            _columnsSongAlbumMap,
                            _foreignKeysSongAlbumMap,
                            _indicesSongAlbumMap,
                        )
                    val _existingSongAlbumMap =
                        TableInfo.read(
                            connection,
                            "song_album_map",
                        )
                    if (_infoSongAlbumMap != _existingSongAlbumMap) {
                        return ValidationResult(
                            false,
                            "song_album_map(nirmal.auric.music.db.entities.SongAlbumMap).\n" +
                                " Expected:\n" +
                                _infoSongAlbumMap +
                                "\n" +
                                " Found:\n" +
                                _existingSongAlbumMap,
                        )
                    }
                    // Same layout as the song-album check: a two-part key on albumId and artistId,
                    // two cascading foreign keys and two single-column indices.
                    val _columnsAlbumArtistMap = mutableMapOf<String, TableInfo.Column>()
                    _columnsAlbumArtistMap.put("albumId", TableInfo.Column("albumId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbumArtistMap.put("artistId", TableInfo.Column("artistId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAlbumArtistMap.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysAlbumArtistMap = mutableSetOf<TableInfo.ForeignKey>()
                    _foreignKeysAlbumArtistMap.add(TableInfo.ForeignKey("album", "CASCADE", "NO ACTION", listOf("albumId"), listOf("id")))
                    _foreignKeysAlbumArtistMap.add(TableInfo.ForeignKey("artist", "CASCADE", "NO ACTION", listOf("artistId"), listOf("id")))
                    val _indicesAlbumArtistMap = mutableSetOf<TableInfo.Index>()
                    _indicesAlbumArtistMap.add(TableInfo.Index("index_album_artist_map_albumId", false, listOf("albumId"), listOf("ASC")))
                    _indicesAlbumArtistMap.add(TableInfo.Index("index_album_artist_map_artistId", false, listOf("artistId"), listOf("ASC")))
                    val _infoAlbumArtistMap =
                        TableInfo(
                            "album_artist_map",
                            _columnsAlbumArtistMap,
                            _foreignKeysAlbumArtistMap,
                            _indicesAlbumArtistMap,
                        )
                    val _existingAlbumArtistMap =
                        TableInfo.read(
                            connection,
                            "album_artist_map",
                        )
                    if (_infoAlbumArtistMap != _existingAlbumArtistMap) {
                        return ValidationResult(
                            false,
                            "album_artist_map(nirmal.auric.music.db.entities.AlbumArtistMap).\n" +
                                " Expected:\n" +
                                _infoAlbumArtistMap +
                                "\n" +
                                " Found:\n" +
                                _existingAlbumArtistMap,
                        )
                    }
                    // id is expected as the sole INTEGER primary key. AUTOINCREMENT does not show
                    // in the column data SQLite reports, so it is not part of this comparison.
                    val _columnsPlaylistSongMap = mutableMapOf<String, TableInfo.Column>()
                    _columnsPlaylistSongMap.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylistSongMap.put("playlistId", TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylistSongMap.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylistSongMap.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlaylistSongMap.put("setVideoId", TableInfo.Column("setVideoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysPlaylistSongMap = mutableSetOf<TableInfo.ForeignKey>()
                    _foreignKeysPlaylistSongMap.add(TableInfo.ForeignKey("playlist", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
                    _foreignKeysPlaylistSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
                    val _indicesPlaylistSongMap = mutableSetOf<TableInfo.Index>()
                    _indicesPlaylistSongMap.add(TableInfo.Index("index_playlist_song_map_playlistId", false, listOf("playlistId"), listOf("ASC")))
                    _indicesPlaylistSongMap.add(TableInfo.Index("index_playlist_song_map_songId", false, listOf("songId"), listOf("ASC")))
                    val _infoPlaylistSongMap =
                        TableInfo(
                            "playlist_song_map",
                            _columnsPlaylistSongMap,
                            _foreignKeysPlaylistSongMap,
                            _indicesPlaylistSongMap,
                        )
                    val _existingPlaylistSongMap =
                        TableInfo.read(
                            connection,
                            "playlist_song_map",
                        )
                    if (_infoPlaylistSongMap != _existingPlaylistSongMap) {
                        return ValidationResult(
                            false,
                            "playlist_song_map(nirmal.auric.music.db.entities.PlaylistSongMap).\n" +
                                " Expected:\n" +
                                _infoPlaylistSongMap +
                                "\n" +
                                " Found:\n" +
                                _existingPlaylistSongMap,
                        )
                    }
                    // The search_history check expects the id key, the required query column and
                    // the unique index below.
                    val _columnsSearchHistory = mutableMapOf<String, TableInfo.Column>()
                    _columnsSearchHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSearchHistory.put("query", TableInfo.Column("query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysSearchHistory = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesSearchHistory = mutableSetOf<TableInfo.Index>()
                    // The true flag marks the only unique index in the schema, so a live index on
                    // query that is not UNIQUE would fail this check.
                    _indicesSearchHistory.add(TableInfo.Index("index_search_history_query", true, listOf("query"), listOf("ASC")))
                    val _infoSearchHistory =
                        TableInfo(
                            "search_history",
                            _columnsSearchHistory,
                            _foreignKeysSearchHistory,
                            _indicesSearchHistory,
                        )
                    val _existingSearchHistory =
                        TableInfo.read(
                            connection,
                            "search_history",
                        )
                    if (_infoSearchHistory != _existingSearchHistory) {
                        return ValidationResult(
                            false,
                            "search_history(nirmal.auric.music.db.entities.SearchHistory).\n" +
                                " Expected:\n" +
                                _infoSearchHistory +
                                "\n" +
                                " Found:\n" +
                                _existingSearchHistory,
                        )
                    }
                    // loudnessDb is expected as nullable REAL, and sampleRate and playbackUrl as
                    // nullable; every other column is required.
                    val _columnsFormat = mutableMapOf<String, TableInfo.Column>()
                    _columnsFormat.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("itag", TableInfo.Column("itag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("codecs", TableInfo.Column("codecs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("bitrate", TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("sampleRate", TableInfo.Column("sampleRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("contentLength", TableInfo.Column("contentLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("loudnessDb", TableInfo.Column("loudnessDb", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsFormat.put("playbackUrl", TableInfo.Column("playbackUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysFormat = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesFormat = mutableSetOf<TableInfo.Index>()
                    val _infoFormat =
                        TableInfo(
                            "format",
                            _columnsFormat,
                            _foreignKeysFormat,
                            _indicesFormat,
                        )
                    val _existingFormat =
                        TableInfo.read(
                            connection,
                            "format",
                        )
                    if (_infoFormat != _existingFormat) {
                        return ValidationResult(
                            false,
                            "format(nirmal.auric.music.db.entities.FormatEntity).\n" +
                                " Expected:\n" +
                                _infoFormat +
                                "\n" +
                                " Found:\n" +
                                _existingFormat,
                        )
                    }
                    // The lyrics check expects two required TEXT columns, with the key on id.
                    val _columnsLyrics = mutableMapOf<String, TableInfo.Column>()
                    _columnsLyrics.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsLyrics.put("lyrics", TableInfo.Column("lyrics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysLyrics = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesLyrics = mutableSetOf<TableInfo.Index>()
                    val _infoLyrics =
                        TableInfo(
                            "lyrics",
                            _columnsLyrics,
                            _foreignKeysLyrics,
                            _indicesLyrics,
                        )
                    val _existingLyrics =
                        TableInfo.read(
                            connection,
                            "lyrics",
                        )
                    if (_infoLyrics != _existingLyrics) {
                        return ValidationResult(
                            false,
                            "lyrics(nirmal.auric.music.db.entities.LyricsEntity).\n" +
                                " Expected:\n" +
                                _infoLyrics +
                                "\n" +
                                " Found:\n" +
                                _existingLyrics,
                        )
                    }
                    // The event check expects one cascading foreign key to song and the songId
                    // index.
                    val _columnsEvent = mutableMapOf<String, TableInfo.Column>()
                    _columnsEvent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsEvent.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsEvent.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsEvent.put("playTime", TableInfo.Column("playTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysEvent = mutableSetOf<TableInfo.ForeignKey>()
                    _foreignKeysEvent.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
                    val _indicesEvent = mutableSetOf<TableInfo.Index>()
                    _indicesEvent.add(TableInfo.Index("index_event_songId", false, listOf("songId"), listOf("ASC")))
                    val _infoEvent =
                        TableInfo(
                            "event",
                            _columnsEvent,
                            _foreignKeysEvent,
                            _indicesEvent,
                        )
                    val _existingEvent =
                        TableInfo.read(
                            connection,
                            "event",
                        )
                    if (_infoEvent != _existingEvent) {
                        return ValidationResult(
                            false,
                            "event(nirmal.auric.music.db.entities.Event).\n" +
                                " Expected:\n" +
                                _infoEvent +
                                "\n" +
                                " Found:\n" +
                                _existingEvent,
                        )
                    }
                    // Two ForeignKey entries point at the same song table; they stay distinct in
                    // the set because their local column lists differ.
                    val _columnsRelatedSongMap = mutableMapOf<String, TableInfo.Column>()
                    _columnsRelatedSongMap.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsRelatedSongMap.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsRelatedSongMap.put("relatedSongId", TableInfo.Column("relatedSongId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysRelatedSongMap = mutableSetOf<TableInfo.ForeignKey>()
                    _foreignKeysRelatedSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
                    _foreignKeysRelatedSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("relatedSongId"), listOf("id")))
                    val _indicesRelatedSongMap = mutableSetOf<TableInfo.Index>()
                    _indicesRelatedSongMap.add(TableInfo.Index("index_related_song_map_songId", false, listOf("songId"), listOf("ASC")))
                    _indicesRelatedSongMap.add(TableInfo.Index("index_related_song_map_relatedSongId", false, listOf("relatedSongId"), listOf("ASC")))
                    val _infoRelatedSongMap =
                        TableInfo(
                            "related_song_map",
                            _columnsRelatedSongMap,
                            _foreignKeysRelatedSongMap,
                            _indicesRelatedSongMap,
                        )
                    val _existingRelatedSongMap =
                        TableInfo.read(
                            connection,
                            "related_song_map",
                        )
                    if (_infoRelatedSongMap != _existingRelatedSongMap) {
                        return ValidationResult(
                            false,
                            "related_song_map(nirmal.auric.music.db.entities.RelatedSongMap).\n" +
                                " Expected:\n" +
                                _infoRelatedSongMap +
                                "\n" +
                                " Found:\n" +
                                _existingRelatedSongMap,
                        )
                    }
                    // The set_video_id check expects videoId as the required key and setVideoId as
                    // nullable.
                    val _columnsSetVideoId = mutableMapOf<String, TableInfo.Column>()
                    _columnsSetVideoId.put("videoId", TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsSetVideoId.put("setVideoId", TableInfo.Column("setVideoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysSetVideoId = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesSetVideoId = mutableSetOf<TableInfo.Index>()
                    val _infoSetVideoId =
                        TableInfo(
                            "set_video_id",
                            _columnsSetVideoId,
                            _foreignKeysSetVideoId,
                            _indicesSetVideoId,
                        )
                    val _existingSetVideoId =
                        TableInfo.read(
                            connection,
                            "set_video_id",
                        )
                    if (_infoSetVideoId != _existingSetVideoId) {
                        return ValidationResult(
                            false,
                            "set_video_id(nirmal.auric.music.db.entities.SetVideoIdEntity).\n" +
                                " Expected:\n" +
                                _infoSetVideoId +
                                "\n" +
                                " Found:\n" +
                                _existingSetVideoId,
                        )
                    }
                    // Key positions 1, 2 and 3 encode PRIMARY KEY(song, year, month) in that
                    // order; count is the only non-key column.
                    val _columnsPlayCount = mutableMapOf<String, TableInfo.Column>()
                    _columnsPlayCount.put("song", TableInfo.Column("song", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlayCount.put("year", TableInfo.Column("year", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlayCount.put("month", TableInfo.Column("month", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsPlayCount.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysPlayCount = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesPlayCount = mutableSetOf<TableInfo.Index>()
                    val _infoPlayCount =
                        TableInfo(
                            "playCount",
                            _columnsPlayCount,
                            _foreignKeysPlayCount,
                            _indicesPlayCount,
                        )
                    val _existingPlayCount =
                        TableInfo.read(
                            connection,
                            "playCount",
                        )
                    if (_infoPlayCount != _existingPlayCount) {
                        return ValidationResult(
                            false,
                            "playCount(nirmal.auric.music.db.entities.PlayCountEntity).\n" +
                                " Expected:\n" +
                                _infoPlayCount +
                                "\n" +
                                " Found:\n" +
                                _existingPlayCount,
                        )
                    }
                    // Every account column except thumbnailUrl is expected NOT NULL, and the table
                    // has no foreign keys or indices.
                    val _columnsAccount = mutableMapOf<String, TableInfo.Column>()
                    _columnsAccount.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("channelHandle", TableInfo.Column("channelHandle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("innerTubeCookie", TableInfo.Column("innerTubeCookie", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("visitorData", TableInfo.Column("visitorData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("dataSyncId", TableInfo.Column("dataSyncId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsAccount.put("lastUsedAt", TableInfo.Column("lastUsedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysAccount = mutableSetOf<TableInfo.ForeignKey>()
                    val _indicesAccount = mutableSetOf<TableInfo.Index>()
                    val _infoAccount =
                        TableInfo(
                            "account",
                            _columnsAccount,
                            _foreignKeysAccount,
                            _indicesAccount,
                        )
                    val _existingAccount =
                        TableInfo.read(
                            connection,
                            "account",
                        )
                    if (_infoAccount != _existingAccount) {
                        return ValidationResult(
                            false,
                            "account(nirmal.auric.music.db.entities.AccountEntity).\n" +
                                " Expected:\n" +
                                _infoAccount +
                                "\n" +
                                " Found:\n" +
                                _existingAccount,
                        )
                    }
                    // A view is compared by its name and the SQL text SQLite stored for it, so
                    // spacing, backquotes and letter case in this string must match the CREATE
                    // VIEW statement exactly.
                    val _viewInfoSortedSongArtistMap: ViewInfo =
                        ViewInfo(
                            "sorted_song_artist_map",
                            "CREATE VIEW `sorted_song_artist_map` AS SELECT * FROM song_artist_map ORDER BY position",
                        )
                    val _existingViewInfoSortedSongArtistMap: ViewInfo =
                        ViewInfo.read(
                            connection,
                            "sorted_song_artist_map",
                        )
                    if (_viewInfoSortedSongArtistMap != _existingViewInfoSortedSongArtistMap) {
                        // The raw strings give the same layout as the table messages. trimMargin
                        // drops the blank first line and turns the trailing margin line into an
                        // empty line, so the result reads
                        // "sorted_song_artist_map(...SortedSongArtistMap).\n Expected:\n", then
                        // the view, then "\n Found:\n", then the live view.
                        return ValidationResult(
                            false,
                            """
                            |sorted_song_artist_map(nirmal.auric.music.db.entities.SortedSongArtistMap).
                            | Expected:
                            |""".trimMargin() +
                                _viewInfoSortedSongArtistMap +
                                """
                                |
                                | Found:
                                |""".trimMargin() +
                                _existingViewInfoSortedSongArtistMap,
                        )
                    }
                    // Expected text includes the backquoted `index`, matching the statement in
                    // createAllTables.
                    val _viewInfoSortedSongAlbumMap: ViewInfo =
                        ViewInfo(
                            "sorted_song_album_map",
                            "CREATE VIEW `sorted_song_album_map` AS SELECT * FROM song_album_map ORDER BY `index`",
                        )
                    val _existingViewInfoSortedSongAlbumMap: ViewInfo =
                        ViewInfo.read(
                            connection,
                            "sorted_song_album_map",
                        )
                    if (_viewInfoSortedSongAlbumMap != _existingViewInfoSortedSongAlbumMap) {
                        return ValidationResult(
                            false,
                            """
                            |sorted_song_album_map(nirmal.auric.music.db.entities.SortedSongAlbumMap).
                            | Expected:
                            |""".trimMargin() +
                                _viewInfoSortedSongAlbumMap +
                                """
                                |
                                | Found:
                                |""".trimMargin() +
                                _existingViewInfoSortedSongAlbumMap,
                        )
                    }
                    // Expected text includes the position <= 3 filter; changing the limit in
                    // createAllTables alone would fail this check.
                    val _viewInfoPlaylistSongMapPreview: ViewInfo =
                        ViewInfo(
                            "playlist_song_map_preview",
                            "CREATE VIEW `playlist_song_map_preview` AS SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position",
                        )
                    val _existingViewInfoPlaylistSongMapPreview: ViewInfo =
                        ViewInfo.read(
                            connection,
                            "playlist_song_map_preview",
                        )
                    if (_viewInfoPlaylistSongMapPreview != _existingViewInfoPlaylistSongMapPreview) {
                        return ValidationResult(
                            false,
                            """
                            |playlist_song_map_preview(nirmal.auric.music.db.entities.PlaylistSongMapPreview).
                            | Expected:
                            |""".trimMargin() +
                                _viewInfoPlaylistSongMapPreview +
                                """
                                |
                                | Found:
                                |""".trimMargin() +
                                _existingViewInfoPlaylistSongMapPreview,
                        )
                    }
                    // Reached only after every table and view has matched, so no error message is
                    // attached.
                    return ValidationResult(true, null)
                }
            }
        return _openDelegate
    }

    /**
     * Builds the tracker Room uses to tell observers when data under their queries has changed.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table in this schema has FTS shadow tables.
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        // Maps each view to the table it selects from. A write to song_artist_map therefore also
        // invalidates queries that read sorted_song_artist_map; without these entries, observers
        // of a view would not refresh.
        _viewTables.put("sorted_song_artist_map", setOf("song_artist_map"))
        _viewTables.put("sorted_song_album_map", setOf("song_album_map"))
        _viewTables.put("playlist_song_map_preview", setOf("playlist_song_map"))
        // Lists the same sixteen tables that createAllTables makes. A table left out here would
        // not trigger refreshes for queries that read it.
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "song",
            "artist",
            "album",
            "playlist",
            "song_artist_map",
            "song_album_map",
            "album_artist_map",
            "playlist_song_map",
            "search_history",
            "format",
            "lyrics",
            "event",
            "related_song_map",
            "set_video_id",
            "playCount",
            "account",
        )
    }

    /**
     * Deletes every row from the sixteen tables but keeps the schema and room_master_table. The
     * views need no entry, since they hold no rows of their own.
     */
    override fun clearAllTables() {
        // The true argument tells Room that these tables use foreign keys, which the cascading
        // FOREIGN KEY clauses in the schema confirm.
        super.performClear(
            true,
            "song",
            "artist",
            "album",
            "playlist",
            "song_artist_map",
            "song_album_map",
            "album_artist_map",
            "playlist_song_map",
            "search_history",
            "format",
            "lyrics",
            "event",
            "related_song_map",
            "set_video_id",
            "playCount",
            "account",
        )
    }

    /**
     * Keys each DAO type to the converter classes its implementation reports needing, so Room can
     * supply them. The map has two entries, one for each DAO this class exposes.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap.put(DatabaseDao::class, DatabaseDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set: this database declares no auto-migration spec classes for Room to
     * build.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list and ignores the spec map it is given, so no automatic migration comes
     * from this class.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    /**
     * Returns the single lazily built general DAO; every call after the first returns that same
     * object.
     */
    override fun getDao(): DatabaseDao = _databaseDao.value

    /**
     * Returns the single lazily built account DAO, on the same rule as getDao.
     */
    override fun getAccountDao(): AccountDao = _accountDao.value
}
