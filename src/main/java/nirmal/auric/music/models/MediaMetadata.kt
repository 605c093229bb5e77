/*
 * The program's own song record for playback, built from search results (SongItem) or database
 * rows (Song) and turned back into a SongEntity for storage. As a data class, its equality
 * compares every field.
 */
package nirmal.auric.music.models

import androidx.compose.runtime.Immutable
import com.echo.innertube.models.SongItem
import java.io.Serializable
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.db.entities.SongEntity

/**
 * What the player knows of the song it plays. [duration] is in seconds, -1 when unknown.
 */
@Immutable
data class MediaMetadata(
    val id: String,
    val title: String,
    val artists: List<Artist>,
    val duration: Int,
    val thumbnailUrl: String? = null,
    val album: Album? = null,
    val explicit: Boolean = false,
) : Serializable {
    /**
     * The nested types are Serializable too, since serializing a MediaMetadata writes its artists
     * and album with it. An artist's id may be null.
     */
    data class Artist(
        val id: String?,
        val name: String,
    ) : Serializable

    data class Album(
        val id: String,
        val title: String,
    ) : Serializable

    /**
     * Builds only the song row: artists are not part of SongEntity, and the album is kept as its
     * id and title.
     */
    fun toSongEntity() =
        SongEntity(
            id = id,
            title = title,
            duration = duration,
            thumbnailUrl = thumbnailUrl,
            albumId = album?.id,
            albumName = album?.title,
            explicit = explicit,
        )
}

fun SongItem.toMediaMetadata() =
    MediaMetadata(
        id = id,
        title = title,
        artists = artists.map { MediaMetadata.Artist(id = it.id, name = it.name) },
        duration = duration ?: -1,
        thumbnailUrl = thumbnail,
        album = album?.let { MediaMetadata.Album(id = it.id, title = it.name) },
        explicit = explicit,
    )

/**
 * The album comes from the joined album row, failing that from the song's own albumId. For
 * example, albumId A1 with no albumName gives Album(A1, ""); with neither, the album is null.
 */
fun Song.toMediaMetadata() =
    MediaMetadata(
        id = song.id,
        title = song.title,
        artists = artists.map { MediaMetadata.Artist(id = it.id, name = it.name) },
        duration = song.duration,
        thumbnailUrl = song.thumbnailUrl,
        album = album?.let { MediaMetadata.Album(id = it.id, title = it.title) }
            ?: song.albumId?.let { MediaMetadata.Album(id = it, title = song.albumName.orEmpty()) },
        explicit = song.explicit,
    )
