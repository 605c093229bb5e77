/*
 * The app's main Room DAO pairs reactive Flow queries for the library, statistics, search and
 * player with synchronous writes. Several writes are default methods that chain annotated calls,
 * and those marked @Transaction (album pages, playlist edits, bookmarks) commit all their steps or
 * none. Many inserts use IGNORE, so a song, artist or album that is already stored is left as it
 * is and later steps build on the existing row. Filter and sort enums reach SQL as their constant
 * names and are matched by string in CASE expressions, so renaming a constant changes which branch
 * a query takes.
 */
package nirmal.auric.music.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.echo.innertube.pages.AlbumPage
import java.time.LocalDateTime
import java.util.UUID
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
import nirmal.auric.music.models.toMediaMetadata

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
    /**
     * The lower bound is exclusive and the upper inclusive, so two windows that share an endpoint
     * count each event once. songCountListened counts events, not distinct songs: plays of 60000,
     * 30000 and 10000 ms give 3 and 100000.
     */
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
    /**
     * The join yields one row per song and artist pair, so a song with two artists adds its play
     * to both, and an event whose song has no artist mapping counts for no one.
     */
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

    /**
     * Emits null while no album has the id, and emits again when the tables it reads change.
     */
    @Transaction
    @Query("SELECT * FROM album WHERE id = :albumId")
    fun albumWithSongs(albumId: String): Flow<AlbumWithSongs?>

    /**
     * A null id matches nothing, because id = NULL is never true in SQL, so the flow emits null.
     */
    @Query("SELECT * FROM format WHERE id = :id")
    fun format(id: String?): Flow<FormatEntity?>

    /** Returns the new row's id, or -1 when the song was stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(song: SongEntity): Long

    /**
     * IGNORE leaves an already stored artist's name and bookmark untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(artist: ArtistEntity)

    /**
     * IGNORE drops a mapping that would break a key or unique constraint instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: SongArtistMap)

    /**
     * With no conflict strategy, a conflicting event aborts with an exception instead of being
     * dropped.
     */
    @Insert
    fun insert(event: Event)

    /** Stores a song that is not stored yet, with its artists in their order. */
    fun insert(mediaMetadata: MediaMetadata) {
        // A -1 from the IGNORE insert means the song row exists, so its artists are not written
        // again and a stored song's artist list is never refreshed here.
        if (insert(mediaMetadata.toSongEntity()) == -1L) return
        mediaMetadata.artists.forEachIndexed { index, artist ->
            val artistId = artist.id ?: "LA${UUID.randomUUID()}"
            insert(ArtistEntity(id = artistId, name = artist.name))
            // position keeps the given artist order; the ARTIST sort in songs takes the lowest
            // position as the first artist.
            insert(SongArtistMap(songId = mediaMetadata.id, artistId = artistId, position = index))
        }
    }

    /**
     * REPLACE overwrites the whole stored format that has this id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(format: FormatEntity)

    /**
     * A song that is not stored is not updated and nothing is raised; the sum feeds the play-time
     * sorts of songs, artists and albums.
     */
    @Query("UPDATE song SET totalPlayTime = totalPlayTime + :playTime WHERE id = :songId")
    fun incrementTotalPlayTime(songId: String, playTime: Long)

    /** Counts one more play of the song in the month of [year] and [month]. */
    @Query(
        """
        INSERT OR REPLACE INTO playCount (song, year, month, count)
        VALUES (:songId, :year, :month, COALESCE((SELECT count FROM playCount WHERE song = :songId AND year = :year AND month = :month), 0) + 1)
        """,
    )
    /**
     * The subquery reads the current count before the write and treats a missing row as 0: a
     * stored count of 4 becomes 5, and a first play in the month writes 1.
     */
    fun incrementPlayCount(songId: String, year: Int, month: Int)

    /** Likes the song, or takes its like back; a like keeps its time. */
    @Query("UPDATE song SET liked = NOT liked, likedDate = CASE WHEN liked THEN NULL ELSE :now END WHERE id = :songId")
    fun toggleLike(songId: String, now: LocalDateTime = LocalDateTime.now())

    // The menus and dialogs of local items

    /** The playlists that songs can be added to, the newest first, with their song counts. */
    @Query(
        """
        SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount
        FROM playlist WHERE isEditable ORDER BY createdAt DESC
        """,
    )
    /**
     * songCount comes from a correlated subquery for each playlist, so an empty playlist shows 0.
     */
    fun editablePlaylists(): Flow<List<Playlist>>

    /** The playlist's songs in their order. */
    @Transaction
    @Query(
        """
        SELECT song.* FROM playlist_song_map JOIN song ON song.id = playlist_song_map.songId
        WHERE playlistId = :playlistId ORDER BY position
        """,
    )
    /**
     * One row comes back per entry, so a song entered twice appears twice.
     */
    fun playlistSongs(playlistId: String): Flow<List<Song>>

    /**
     * Runs synchronously and returns one id per entry, keeping duplicates.
     */
    @Query("SELECT songId FROM playlist_song_map WHERE playlistId = :playlistId")
    fun playlistSongIds(playlistId: String): List<String>

    /** Puts the song at the end of the playlist. */
    @Query(
        """
        INSERT INTO playlist_song_map (playlistId, songId, position)
        SELECT :playlistId, :songId, COALESCE(MAX(position) + 1, 0) FROM playlist_song_map WHERE playlistId = :playlistId
        """,
    )
    /**
     * INSERT ... SELECT takes the next position from the same table: MAX is NULL for an empty
     * playlist, so the first song gets 0, and after positions 0 to 4 the new one gets 5.
     */
    fun addToPlaylist(playlistId: String, songId: String)

    /**
     * Inside one transaction each insert sees the position the previous one took, so [a, b] on an
     * empty playlist take 0 and 1, and the batch commits whole or not at all.
     */
    @Transaction
    fun addToPlaylist(playlistId: String, songIds: List<String>) = songIds.forEach { addToPlaylist(playlistId, it) }

    @Query("DELETE FROM playlist_song_map WHERE id = :id")
    fun deletePlaylistSongMap(id: Int)

    /**
     * Closes the gap a removed entry leaves: every higher position drops by one.
     */
    @Query("UPDATE playlist_song_map SET position = position - 1 WHERE playlistId = :playlistId AND position > :position")
    fun movePlaylistSongsUp(playlistId: String, position: Int)

    /** Takes the entries out of their playlist; the songs after each move up. */
    @Transaction
    fun removeFromPlaylist(maps: List<PlaylistSongMap>) =
        maps.sortedByDescending { it.position }.forEach {
            // The maps arrive highest position first, so a removal only shifts entries above it,
            // and the positions of those still to be removed stay valid. Example: removing 1 and 3
            // from 0 to 4 deletes 3 (4 becomes 3), then 1 (2 and 3 become 1 and 2).
            deletePlaylistSongMap(it.id)
            // it.position is still this entry's place, because only higher positions have shifted
            // so far.
            movePlaylistSongsUp(it.playlistId, it.position)
        }

    @Query("UPDATE playlist SET name = :name WHERE id = :playlistId")
    fun renamePlaylist(playlistId: String, name: String)

    /**
     * A null thumbnailUrl clears the stored thumbnail.
     */
    @Query("UPDATE playlist SET thumbnailUrl = :thumbnailUrl WHERE id = :playlistId")
    fun setPlaylistThumbnail(playlistId: String, thumbnailUrl: String?)

    /** Deletes the playlist; its entries go with it. */
    @Query("DELETE FROM playlist WHERE id = :playlistId")
    fun deletePlaylist(playlistId: String)

    @Query("DELETE FROM event WHERE id = :eventId")
    fun deleteEvent(eventId: Long)

    @Query("UPDATE song SET title = :title WHERE id = :songId")
    fun renameSong(songId: String, title: String)

    /** Likes the song; a song liked already keeps the time of its like. */
    @Query("UPDATE song SET likedDate = CASE WHEN liked THEN likedDate ELSE :now END, liked = 1 WHERE id = :songId")
    fun like(songId: String, now: LocalDateTime = LocalDateTime.now())

    // The library's sections. Each is sorted ascending by its sort type (then by rowid); the
    // caller reverses the list for a descending order.

    /**
     * The liked, library or downloaded songs; by "create date" is the time the song was liked,
     * added to the library or downloaded, by artist the name of its first artist.
     */
    @Transaction
    @Query(
        """
        SELECT * FROM song
        WHERE CASE :filter WHEN 'LIKED' THEN liked WHEN 'LIBRARY' THEN inLibrary IS NOT NULL ELSE isDownloaded END
        ORDER BY CASE :sortType
            WHEN 'CREATE_DATE' THEN CASE :filter WHEN 'LIKED' THEN likedDate WHEN 'LIBRARY' THEN inLibrary ELSE dateDownload END
            WHEN 'NAME' THEN lower(title)
            WHEN 'ARTIST' THEN (SELECT lower(artist.name) FROM song_artist_map JOIN artist ON artist.id = song_artist_map.artistId
                WHERE song_artist_map.songId = song.id ORDER BY position LIMIT 1)
            ELSE totalPlayTime END, rowid
        """,
    )
    /**
     * LIKED selects liked songs, LIBRARY selects songs with an inLibrary time, and any other
     * filter falls through to isDownloaded. PLAY_TIME and any unlisted sort use totalPlayTime. For
     * ARTIST a correlated subquery takes the lowest-position artist's lowercased name, and a song
     * with no artist sorts first because SQLite puts NULL lowest in ascending order. The trailing
     * rowid breaks ties in storage order.
     */
    fun songs(filter: SongFilter, sortType: SongSortType): Flow<List<Song>>

    /**
     * The artists with songs in the library, or the bookmarked ones, with the number of their
     * library songs and the play time of all their songs.
     */
    @Query(
        """
        SELECT artist.*,
            (SELECT COUNT(1) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId
                WHERE song_artist_map.artistId = artist.id AND song.inLibrary IS NOT NULL) AS songCount,
            (SELECT SUM(song.totalPlayTime) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId
                WHERE song_artist_map.artistId = artist.id) AS timeListened
        FROM artist
        WHERE CASE :filter WHEN 'LIKED' THEN bookmarkedAt IS NOT NULL ELSE songCount > 0 END
        ORDER BY CASE :sortType
            WHEN 'CREATE_DATE' THEN CASE :filter WHEN 'LIKED' THEN bookmarkedAt ELSE rowid END
            WHEN 'NAME' THEN lower(name)
            WHEN 'SONG_COUNT' THEN songCount
            ELSE timeListened END, rowid
        """,
    )
    /**
     * SQLite lets the songCount and timeListened aliases be used in WHERE and ORDER BY. LIKED
     * lists bookmarked artists even with no library songs, and any other filter lists artists with
     * at least one library song. Outside LIKED, CREATE_DATE falls back to rowid, the order artists
     * were stored. timeListened sums over all the artist's songs, in the library or not, and is
     * NULL for an artist with no mapped songs.
     */
    fun artists(filter: ArtistFilter, sortType: ArtistSortType): Flow<List<Artist>>

    /** The albums in the library, or the bookmarked ones, with their artists. */
    @Transaction
    @Query(
        """
        SELECT * FROM album
        WHERE CASE :filter WHEN 'LIKED' THEN bookmarkedAt ELSE inLibrary END IS NOT NULL
        ORDER BY CASE :sortType
            WHEN 'CREATE_DATE' THEN CASE :filter WHEN 'LIKED' THEN bookmarkedAt ELSE inLibrary END
            WHEN 'NAME' THEN lower(title)
            WHEN 'ARTIST' THEN (SELECT lower(artist.name) FROM album_artist_map JOIN artist ON artist.id = album_artist_map.artistId
                WHERE album_artist_map.albumId = album.id ORDER BY `order` LIMIT 1)
            WHEN 'SONG_COUNT' THEN songCount
            ELSE (SELECT SUM(song.totalPlayTime) FROM song_album_map JOIN song ON song.id = song_album_map.songId
                WHERE song_album_map.albumId = album.id) END, rowid
        """,
    )
    /**
     * The filter picks a column before IS NOT NULL is tested, so LIKED lists bookmarked albums and
     * any other filter lists albums with an inLibrary time. SONG_COUNT sorts by the stored
     * songCount column, which insert(AlbumPage) sets from the page, and the final branch sums
     * totalPlayTime over the album's mapped songs.
     */
    fun albums(filter: AlbumFilter, sortType: AlbumSortType): Flow<List<Album>>

    /** The stored playlists with the number of their songs. */
    @Query(
        """
        SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist
        ORDER BY CASE :sortType WHEN 'CREATE_DATE' THEN createdAt WHEN 'NAME' THEN lower(name) ELSE songCount END, rowid
        """,
    )
    /**
     * songCount counts entries, so a song added twice counts twice, and a playlist with no entries
     * has 0.
     */
    fun playlists(sortType: PlaylistSortType): Flow<List<Playlist>>

    // The player's queries.

    /** Whether the song is liked; false for a song not stored. */
    @Query("SELECT liked FROM song WHERE id = :songId")
    fun songLiked(songId: String?): Flow<Boolean>

    // Home, Explore and the menus of streamed items

    @Transaction
    @Query("SELECT * FROM song WHERE id = :songId")
    fun song(songId: String): Flow<Song?>

    @Transaction
    @Query("SELECT * FROM album WHERE id = :id")
    fun album(id: String): Flow<Album?>

    /** The songs listened to longest in all their plays, the longest first. */
    @Transaction
    @Query(
        """
        SELECT song.* FROM song JOIN (SELECT songId, SUM(playTime) AS time FROM event GROUP BY songId) AS played
        ON played.songId = song.id ORDER BY played.time DESC LIMIT :limit
        """,
    )
    /**
     * The derived table sums play time over every event of each song. A song played three times
     * for 60000 ms each (180000) ranks above one played once for 120000 ms.
     */
    fun quickPicks(limit: Int): Flow<List<Song>>

    /**
     * With no conflict strategy, a conflicting playlist or entry aborts with an exception instead
     * of being skipped.
     */
    @Insert
    fun insert(playlist: PlaylistEntity)

    @Insert
    fun insert(map: PlaylistSongMap)
    // The playlist screens

    /** The stored playlist with the number of its songs; null once it is deleted. */
    @Query("SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE id = :playlistId")
    fun playlist(playlistId: String): Flow<Playlist?>

    /** The playlist's entries with their songs, in their order. */
    @Transaction
    @Query("SELECT * FROM playlist_song_map WHERE playlistId = :playlistId ORDER BY position")
    fun playlistSongEntries(playlistId: String): Flow<List<PlaylistSong>>

    /** Moves the playlist's entry at [from] to [to]; the entries between move one place toward [from]. */
    @Query(
        """
        UPDATE playlist_song_map SET position = CASE WHEN position = :from THEN :to WHEN :from < :to THEN position - 1 ELSE position + 1 END
        WHERE playlistId = :playlistId AND position BETWEEN min(:from, :to) AND max(:from, :to)
        """,
    )
    /**
     * Example over positions 0 to 4: from 1 to 3 touches 1 to 3, so 1 becomes 3 while 2 and 3
     * become 1 and 2; from 3 to 1 makes 3 into 1 while 1 and 2 become 2 and 3. One statement
     * updates every affected row, so positions are unique again when it ends; with from equal to
     * to nothing changes.
     */
    fun movePlaylistSong(playlistId: String, from: Int, to: Int)

    /** The songs played since [fromTimeStamp] (epoch milliseconds), the longest listened first, at most [limit]. */
    @Transaction
    @Query(
        """
        SELECT song.* FROM event JOIN song ON song.id = event.songId WHERE event.timestamp > :fromTimeStamp
        GROUP BY song.id ORDER BY SUM(event.playTime) DESC LIMIT :limit
        """,
    )
    /**
     * There is no upper bound, and the lower bound is exclusive as in the statistics queries, so
     * an event stamped exactly at fromTimeStamp is left out.
     */
    fun mostPlayedSongs(fromTimeStamp: Long, limit: Int): Flow<List<Song>>

    /** The stored songs of [ids], in the order of [ids]. */
    @Transaction
    @Query("SELECT * FROM song WHERE id IN (:ids)")
    fun songsByIds(ids: List<String>): Flow<List<Song>>
    // Local media: the songs of the device's own files.

    @Query("INSERT OR IGNORE INTO album (id, title, songCount, duration, lastUpdateTime, isLocal) VALUES (:id, :title, :songCount, :duration, :now, 1)")
    fun insertLocalAlbum(id: String, title: String, songCount: Int, duration: Int, now: LocalDateTime = LocalDateTime.now())

    /**
     * IGNORE skips a conflicting mapping and keeps the stored index.
     */
    @Query("INSERT OR IGNORE INTO song_album_map (songId, albumId, `index`) VALUES (:songId, :albumId, :index)")
    fun insertSongAlbumMap(songId: String, albumId: String, index: Int)

    /**
     * Only rows with a nonzero isLocal and a non-null path are returned.
     */
    @Query("SELECT localPath FROM song WHERE isLocal AND localPath IS NOT NULL")
    fun localSongPaths(): List<String>

    /**
     * isLocal is part of the match, so a streamed song is never deleted by path.
     */
    @Query("DELETE FROM song WHERE isLocal AND localPath = :path")
    fun deleteLocalSong(path: String)

    /** The file that a local song plays from; null for a song that is not local. */
    @Query("SELECT localPath FROM song WHERE id = :songId AND isLocal")
    fun localPath(songId: String): String?


    // The album and artist pages

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(album: AlbumEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: AlbumArtistMap)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: SongAlbumMap)

    /** Stores a streamed album: the album, its artists in their order, and its songs in album order. */
    @Transaction
    fun insert(albumPage: AlbumPage) {
        val album = albumPage.album
        // The album row goes in with IGNORE, so a stored album keeps its old title, counts and
        // library state. songCount and duration come from the page's songs, and a song without a
        // duration adds 0.
        insert(
            AlbumEntity(
                id = album.browseId,
                playlistId = album.playlistId,
                title = album.title,
                year = album.year,
                thumbnailUrl = album.thumbnail,
                songCount = albumPage.songs.size,
                duration = albumPage.songs.sumOf { it.duration ?: 0 },
                explicit = album.explicit,
            ),
        )
        // Artists without an id are dropped before indexing, so orders stay consecutive among
        // those kept: artists [x, no id, y] get orders 0 and 1.
        album.artists.orEmpty().mapNotNull { artist -> artist.id?.let { ArtistEntity(id = it, name = artist.name) } }.forEachIndexed { index, artist ->
            insert(artist)
            insert(AlbumArtistMap(albumId = album.browseId, artistId = artist.id, order = index))
        }
        // Each song goes through insert(MediaMetadata), which stores it and its artists only when
        // it is new; the album mapping is written either way, with the song's place on the page as
        // its index.
        albumPage.songs.forEachIndexed { index, song ->
            insert(song.toMediaMetadata())
            insert(SongAlbumMap(songId = song.id, albumId = album.browseId, index = index))
        }
    }

    @Query("SELECT * FROM artist WHERE id = :artistId")
    fun artist(artistId: String): Flow<ArtistEntity?>

    /** Bookmarks the artist (storing it first when it is not stored), or takes the bookmark back. */
    @Transaction
    fun toggleBookmark(artist: ArtistEntity, now: LocalDateTime = LocalDateTime.now()) {
        // IGNORE leaves a stored artist unchanged, so the toggle below always finds a row to
        // update.
        insert(artist)
        toggleArtistBookmark(artist.id, now)
    }

    /**
     * A CASE with no ELSE yields NULL, so a bookmarked artist loses the bookmark and an
     * unbookmarked one gets now.
     */
    @Query("UPDATE artist SET bookmarkedAt = CASE WHEN bookmarkedAt IS NULL THEN :now END WHERE id = :artistId")
    fun toggleArtistBookmark(artistId: String, now: LocalDateTime)

    /**
     * The artist's songs in the library, sorted ascending as the library's songs are (by create
     * date, the order they were stored); the caller reverses the list for a descending order.
     */
    @Transaction
    @Query(
        """
        SELECT song.* FROM song JOIN song_artist_map ON song.id = song_artist_map.songId WHERE song_artist_map.artistId = :artistId AND song.inLibrary IS NOT NULL
        ORDER BY CASE :sortType WHEN 'NAME' THEN lower(song.title) WHEN 'PLAY_TIME' THEN song.totalPlayTime END, song.rowid
        """,
    )
    /**
     * For CREATE_DATE, ARTIST and any sort other than NAME and PLAY_TIME, the CASE is NULL on
     * every row, so song.rowid alone decides the order.
     */
    fun artistSongs(artistId: String, sortType: SongSortType): Flow<List<Song>>

    /** The artist's albums in the library with their artists, the newest first. */
    @Transaction
    @Query(
        """
        SELECT album.* FROM album JOIN album_artist_map ON album.id = album_artist_map.albumId WHERE album_artist_map.artistId = :artistId AND album.inLibrary IS NOT NULL
        ORDER BY album.year DESC, album.rowid
        """,
    )
    /**
     * Albums without a year hold NULL, which SQLite sorts after every dated album under DESC;
     * rowid breaks ties in storage order.
     */
    fun artistAlbums(artistId: String): Flow<List<Album>>

    // The lyrics

    @Query("SELECT * FROM lyrics WHERE id = :id")
    fun lyrics(id: String?): Flow<LyricsEntity?>

    /**
     * REPLACE overwrites the stored lyrics that have the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(lyrics: LyricsEntity)


    // Downloads

    /** Marks the song downloaded at [date], or not downloaded when [date] is null. */
    @Query("UPDATE song SET isDownloaded = :date IS NOT NULL, dateDownload = :date WHERE id = :songId")
    fun setDownloaded(songId: String, date: LocalDateTime?)

    // Account sync, history and stats

    @Query("SELECT id FROM song WHERE liked")
    fun likedSongIds(): List<String>

    @Query("SELECT id FROM song WHERE inLibrary IS NOT NULL")
    fun librarySongIds(): List<String>

    /** Puts the song in the library at [inLibrary], or takes it out with null. */
    @Query("UPDATE song SET inLibrary = :inLibrary WHERE id = :songId")
    fun setSongInLibrary(songId: String, inLibrary: LocalDateTime?)

    @Query("SELECT id FROM album WHERE inLibrary IS NOT NULL")
    fun libraryAlbumIds(): List<String>

    /** Saves the album in the library and bookmarks it at [inLibrary], or takes both back with null. */
    @Query("UPDATE album SET inLibrary = :inLibrary, bookmarkedAt = :inLibrary WHERE id = :albumId")
    fun setAlbumInLibrary(albumId: String, inLibrary: LocalDateTime?)

    @Query("SELECT id FROM artist WHERE bookmarkedAt IS NOT NULL")
    fun bookmarkedArtistIds(): List<String>

    /**
     * Removes every entry of the playlist; the playlist row itself stays.
     */
    @Query("DELETE FROM playlist_song_map WHERE playlistId = :playlistId")
    fun clearPlaylist(playlistId: String)

    /** Makes [songs] (storing each not stored yet) the playlist's songs, in their order. */
    @Transaction
    fun setPlaylistSongs(playlistId: String, songs: List<MediaMetadata>) {
        // Clearing first means addToPlaylist numbers the new songs from 0, because MAX over the
        // emptied playlist is NULL.
        clearPlaylist(playlistId)
        // Songs already stored are left as they are; only new ones get rows and artist links.
        songs.forEach { insert(it) }
        // The clear and the refill commit together, so a reader never sees the playlist empty or
        // half filled.
        addToPlaylist(playlistId, songs.map { it.id })
    }

    /** Every play with its song, the newest first. */
    @Transaction
    @Query("SELECT * FROM event ORDER BY timestamp DESC, id DESC")
    fun events(): Flow<List<EventWithSong>>

    /** The time of the first play (epoch milliseconds); null before any. */
    @Query("SELECT MIN(timestamp) FROM event")
    fun firstEventTime(): Flow<Long?>

    /**
     * The stored albums whose songs were played between the two times, most listened first, with
     * the number of those plays and their total time.
     */
    @Transaction
    @Query(
        """
        SELECT album.*, COUNT(1) AS songCountListened, SUM(event.playTime) AS timeListened
        FROM event JOIN song ON song.id = event.songId JOIN album ON album.id = song.albumId
        WHERE event.timestamp > :fromTimeStamp AND event.timestamp <= :toTimeStamp
        GROUP BY album.id
        ORDER BY timeListened DESC
        LIMIT :limit
        """,
    )
    /**
     * Albums are reached through song.albumId, not song_album_map, so a play of a song with no
     * albumId counts for no album.
     */
    fun mostPlayedAlbums(fromTimeStamp: Long, limit: Int, toTimeStamp: Long): Flow<List<Album>>

    // Search

    /** The library's songs whose title holds [query] (ignoring case). */
    @Transaction
    @Query("SELECT * FROM song WHERE title LIKE '%' || :query || '%' AND inLibrary IS NOT NULL")
    fun searchSongs(query: String): Flow<List<Song>>

    /**
     * The % on each side finds the query anywhere in the title; a % or _ inside the query also
     * acts as a wildcard.
     */
    @Transaction
    @Query("SELECT * FROM album WHERE title LIKE '%' || :query || '%' AND inLibrary IS NOT NULL")
    fun searchAlbums(query: String): Flow<List<Album>>

    /** The artists with songs in the library, or bookmarked, whose name holds [query]. */
    @Query(
        """
        SELECT artist.*, (SELECT COUNT(1) FROM song_artist_map JOIN song ON song.id = song_artist_map.songId
            WHERE song_artist_map.artistId = artist.id AND song.inLibrary IS NOT NULL) AS songCount
        FROM artist WHERE name LIKE '%' || :query || '%' AND (songCount > 0 OR bookmarkedAt IS NOT NULL)
        """,
    )
    /**
     * Results come back unordered, and songCount counts library songs only.
     */
    fun searchArtists(query: String): Flow<List<Artist>>

    /**
     * Unlike the other searches, there is no library condition: every stored playlist whose name
     * matches is returned.
     */
    @Query("SELECT *, (SELECT COUNT(1) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE name LIKE '%' || :query || '%'")
    fun searchPlaylists(query: String): Flow<List<Playlist>>

    /** The past queries that start with [query], the latest first. */
    @Query("SELECT * FROM search_history WHERE query LIKE :query || '%' ORDER BY id DESC")
    fun searchHistory(query: String): Flow<List<SearchHistory>>

    /** Stores a query; one searched before is stored again, as the latest. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory)

    @Delete
    fun delete(searchHistory: SearchHistory)
}
