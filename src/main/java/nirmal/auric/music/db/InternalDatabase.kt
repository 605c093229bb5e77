/*
 * Declares the app's Room database of sixteen entity tables and three views, with schema version
 * 26 and no exported schema file. The companion builds it under a fixed file name and hands it to
 * MusicDatabase as its delegate, so callers work with that wrapper. The wrapper reaches the tables
 * through the two abstract DAO getters, which Room implements.
 */
package nirmal.auric.music.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import nirmal.auric.music.db.entities.AccountEntity
import nirmal.auric.music.db.entities.AlbumArtistMap
import nirmal.auric.music.db.entities.AlbumEntity
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Event
import nirmal.auric.music.db.entities.FormatEntity
import nirmal.auric.music.db.entities.LyricsEntity
import nirmal.auric.music.db.entities.PlayCountEntity
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.db.entities.PlaylistSongMap
import nirmal.auric.music.db.entities.PlaylistSongMapPreview
import nirmal.auric.music.db.entities.RelatedSongMap
import nirmal.auric.music.db.entities.SearchHistory
import nirmal.auric.music.db.entities.SetVideoIdEntity
import nirmal.auric.music.db.entities.SongAlbumMap
import nirmal.auric.music.db.entities.SongArtistMap
import nirmal.auric.music.db.entities.SongEntity
import nirmal.auric.music.db.entities.SortedSongAlbumMap
import nirmal.auric.music.db.entities.SortedSongArtistMap

/**
 * Room compares this version with the one stored in the file. The builder registers no migrations,
 * so opening a file stored at another version makes Room fail.
 */
@Database(
    entities = [
        SongEntity::class,
        ArtistEntity::class,
        AlbumEntity::class,
        PlaylistEntity::class,
        SongArtistMap::class,
        SongAlbumMap::class,
        AlbumArtistMap::class,
        PlaylistSongMap::class,
        SearchHistory::class,
        FormatEntity::class,
        LyricsEntity::class,
        Event::class,
        RelatedSongMap::class,
        SetVideoIdEntity::class,
        PlayCountEntity::class,
        AccountEntity::class,
    ],
    views = [
        SortedSongArtistMap::class,
        SortedSongAlbumMap::class,
        PlaylistSongMapPreview::class,
    ],
    version = 26,
    exportSchema = false,
)
/**
 * Converters maps field types that Room cannot store directly to column types, for every entity
 * and DAO here.
 */
@TypeConverters(Converters::class)
abstract class InternalDatabase : RoomDatabase() {
    abstract fun getDao(): DatabaseDao

    abstract fun getAccountDao(): AccountDao

    companion object {
        /**
         * Renaming this file opens a new, empty database.
         */
        const val DB_NAME = "song.db"

        /**
         * Every call builds a separate Room instance over the same file rather than reusing one.
         */
        fun newInstance(context: Context) =
            MusicDatabase(
                delegate = Room.databaseBuilder(context, InternalDatabase::class.java, DB_NAME).build(),
            )
    }
}
