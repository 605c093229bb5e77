package nirmal.auric.music.utils.scanners

import android.content.Context
import android.provider.MediaStore
import java.io.File
import java.time.LocalDateTime
import java.util.UUID
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.SongArtistMap
import nirmal.auric.music.db.entities.SongEntity

/**
 * Imports the device's own audio files into the library.
 */
class LocalMediaScanner(
    private val context: Context,
    private val database: MusicDatabase,
) {
    /** An audio file as MediaStore lists it; [duration] in seconds. */
    private class AudioFile(
        val path: String,
        val title: String,
        val artist: String?,
        val album: String?,
        val duration: Int,
    )

    /**
     * Reads the device's music through MediaStore: each file not stored yet becomes a local song
     * of the library, with its artist and album, and the local songs whose files are gone are
     * dropped. Returns the number of local songs.
     */
    fun scan(): Int {
        val files = audioFiles()
        val stored = database.localSongPaths().toSet()
        val paths = files.map { it.path }.toSet()
        stored.filterNot { it in paths }.forEach(database::deleteLocalSong)
        val albums = files.groupBy { it.album }
        files.filterNot { it.path in stored }.forEach { store(it, albums.getValue(it.album)) }
        return files.size
    }

    private fun audioFiles(): List<AudioFile> {
        val projection = arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION)
        val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, null)
        return cursor?.use {
            // MediaStore names a missing artist or album "<unknown>".
            fun text(column: String) = it.getString(it.getColumnIndexOrThrow(column))?.takeUnless { value -> value.isBlank() || value == MediaStore.UNKNOWN_STRING }
            buildList {
                while (it.moveToNext()) {
                    val path = text(MediaStore.Audio.Media.DATA) ?: continue
                    add(
                        AudioFile(
                            path = path,
                            title = text(MediaStore.Audio.Media.TITLE) ?: File(path).nameWithoutExtension,
                            artist = text(MediaStore.Audio.Media.ARTIST),
                            album = text(MediaStore.Audio.Media.ALBUM),
                            duration = (it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000).toInt(),
                        ),
                    )
                }
            }
        }.orEmpty()
    }

    /** Stores [file] as a local song of the library; [album] is every file of its album. */
    private fun store(file: AudioFile, album: List<AudioFile>) {
        val songId = localId("LS", file.path)
        val albumId =
            file.album?.let { title ->
                localId("LB", title).also { database.insertLocalAlbum(it, title, album.size, album.sumOf { song -> song.duration }) }
            }
        database.insert(
            SongEntity(
                id = songId,
                title = file.title,
                duration = file.duration,
                albumId = albumId,
                albumName = file.album,
                inLibrary = LocalDateTime.now(),
                isLocal = true,
                localPath = file.path,
            ),
        )
        albumId?.let { database.insertSongAlbumMap(songId, it, album.indexOf(file)) }
        file.artist?.let { name ->
            val artistId = localId("LA", name)
            database.insert(ArtistEntity(id = artistId, name = name, isLocal = true))
            database.insert(SongArtistMap(songId = songId, artistId = artistId, position = 0))
        }
    }

    /** The same id for the same [name] on every scan. */
    private fun localId(prefix: String, name: String) = prefix + UUID.nameUUIDFromBytes(name.toByteArray())
}
