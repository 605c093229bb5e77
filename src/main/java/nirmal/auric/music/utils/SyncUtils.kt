package nirmal.auric.music.utils

import com.echo.innertube.YouTube
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import com.echo.innertube.utils.completedLibrary
import java.time.LocalDateTime
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.models.toMediaMetadata

/**
 * Keeps the library in step with the signed-in account's library: each sync takes what the
 * account has and drops what it no longer has. With no account signed in, nothing happens.
 */
@Singleton
class SyncUtils @Inject constructor(
    private val database: MusicDatabase,
) {
    /** One sync at a time, so that two never store the same playlist twice. */
    private val mutex = Mutex()

    suspend fun syncAll() {
        syncLikedSongs()
        syncLibrarySongs()
        syncLikedAlbums()
        syncArtistsSubscriptions()
        syncSavedPlaylists()
    }

    /** The account's liked songs become the liked songs, the newest like first. */
    suspend fun syncLikedSongs() =
        signedIn {
            val songs = YouTube.playlist(LIKED_PLAYLIST).completedLibrary().getOrThrow().songs.map { it.toMediaMetadata() }
            songs.forEach(database::insert)
            mark(database.likedSongIds(), songs.map { it.id }) { id, time -> if (time == null) database.toggleLike(id) else database.like(id, time) }
        }

    suspend fun syncLibrarySongs() =
        signedIn {
            val songs = library(LIBRARY_SONGS).filterIsInstance<SongItem>().map { it.toMediaMetadata() }
            songs.forEach(database::insert)
            mark(database.librarySongIds(), songs.map { it.id }, database::setSongInLibrary)
        }

    /** The account's albums, stored with their songs, are saved in the library and bookmarked. */
    suspend fun syncLikedAlbums() =
        signedIn {
            val albums = library(LIBRARY_ALBUMS).filterIsInstance<AlbumItem>()
            albums.filter { database.album(it.id).first() == null }.forEach { album -> YouTube.album(album.browseId).onSuccess(database::insert) }
            mark(database.libraryAlbumIds(), albums.map { it.id }, database::setAlbumInLibrary)
        }

    /** The artists the account subscribes to are the bookmarked ones. */
    suspend fun syncArtistsSubscriptions() =
        signedIn {
            val artists = library(LIBRARY_ARTISTS).filterIsInstance<ArtistItem>()
            artists.forEach { database.insert(ArtistEntity(id = it.id, name = it.title, thumbnailUrl = it.thumbnail)) }
            mark(database.bookmarkedArtistIds(), artists.map { it.id }) { id, time -> database.toggleArtistBookmark(id, time ?: LocalDateTime.now()) }
        }

    /**
     * The account's playlists are the stored playlists that have a browse id, each with the
     * account's songs in their order; a stored one the account no longer has is deleted.
     */
    suspend fun syncSavedPlaylists() =
        signedIn {
            val playlists = library(LIBRARY_PLAYLISTS).filterIsInstance<PlaylistItem>()
            val stored = database.playlists(PlaylistSortType.CREATE_DATE).first().filter { it.playlist.browseId != null }
            stored.filter { local -> playlists.none { it.id == local.playlist.browseId } }.forEach { database.deletePlaylist(it.id) }
            playlists.forEach { playlist ->
                val songs = YouTube.playlist(playlist.id).completedLibrary().getOrThrow().songs
                val id = stored.find { it.playlist.browseId == playlist.id }?.id
                    ?: "LP${UUID.randomUUID()}".also {
                        database.insert(
                            PlaylistEntity(
                                id = it,
                                name = playlist.title,
                                browseId = playlist.id,
                                isEditable = false,
                                bookmarkedAt = LocalDateTime.now(),
                                remoteSongCount = songs.size,
                                thumbnailUrl = playlist.thumbnail,
                            ),
                        )
                    }
                database.setPlaylistSongs(id, songs.map { it.toMediaMetadata() })
            }
        }

    /** Sends the song's like, as it is stored, to the account. */
    suspend fun likeSong(songId: String) =
        signedIn {
            val song = database.song(songId).first() ?: return@signedIn
            YouTube.likeVideo(songId, song.song.liked).getOrThrow()
        }

    private suspend fun library(browseId: String): List<YTItem> = YouTube.library(browseId).getOrThrow().items

    /**
     * Marks with [mark] the [remote] ids not among the [stored] ones, the first the newest, and
     * unmarks (a null time) the stored ones not among the remote.
     */
    private fun mark(stored: List<String>, remote: List<String>, mark: (String, LocalDateTime?) -> Unit) {
        val now = LocalDateTime.now()
        stored.filterNot { it in remote }.forEach { mark(it, null) }
        remote.filterNot { it in stored }.forEachIndexed { index, id -> mark(id, now.minusSeconds(index.toLong())) }
    }

    /**
     * Runs [block] off the main thread, one sync at a time, when a stored account is active and
     * the innertube client has a session; a failure is reported.
     */
    private suspend fun signedIn(block: suspend () -> Unit) {
        if (YouTube.cookie == null || database.accountDao.accounts().first().none { it.isActive }) return
        withContext(Dispatchers.IO) {
            mutex.withLock { runCatching { block() }.onFailure(::reportException) }
        }
    }

    companion object {
        const val LIKED_PLAYLIST = "LM"
        const val LIBRARY_SONGS = "FEmusic_liked_videos"
        const val LIBRARY_ALBUMS = "FEmusic_liked_albums"
        const val LIBRARY_ARTISTS = "FEmusic_library_corpus_artists"
        const val LIBRARY_PLAYLISTS = "FEmusic_liked_playlists"
    }
}
