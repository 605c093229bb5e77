/*
 * Serves the browse tree from database queries. Each query is answered through future, which runs
 * it on an IO scope and completes a ListenableFuture with its result or exception. Folder ids are
 * fixed names at the top level and kind/id for single lists. onGetChildren and onSetMediaItems
 * both reach a list's songs through songsOf, so browsing and playing a list give the same songs in
 * the same order.
 */
package nirmal.auric.music.playback

import android.content.Context
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.constants.ArtistFilter
import nirmal.auric.music.constants.ArtistSortType
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.constants.SongFilter
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata

/**
 * Answers the media controllers that connect to MusicService's session (Android Auto, other
 * apps): the library as a tree (liked songs, downloaded songs, playlists, albums and artists from
 * the database, each with its songs), and the play of a chosen song with the rest of its list.
 * A song's id in the tree is its list's id, a slash and the song's id.
 */
class MediaLibrarySessionCallback @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val downloadUtil: DownloadUtil,
) : MediaLibrarySession.Callback {
    /**
     * SupervisorJob: one failed query fails only its own future, not later ones.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Returns at once; the future completes when block finishes, with its value or the exception
     * it threw.
     */
    private fun <T> future(block: suspend () -> T): ListenableFuture<T> =
        SettableFuture.create<T>().also { future ->
            scope.launch { runCatching { block() }.fold(future::set, future::setException) }
        }

    /**
     * The root is fixed and needs no query, so its future is completed before it is returned.
     */
    override fun onGetLibraryRoot(
        session: MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        params: LibraryParams?,
    ): ListenableFuture<LibraryResult<MediaItem>> =
        SettableFuture.create<LibraryResult<MediaItem>>().apply { set(LibraryResult.ofItem(folder(ROOT, context.getString(R.string.app_name)), params)) }

    override fun onGetChildren(
        session: MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        page: Int,
        pageSize: Int,
        params: LibraryParams?,
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> =
        future {
            // Any other id is taken as a list. Its songs get ids like album/A1/S9, so
            // onSetMediaItems can tell the list from the song. An id that names no list gives no
            // children.
            val children =
                when (parentId) {
                    ROOT -> listOf(
                        folder(LIKED, context.getString(R.string.filter_liked)),
                        folder(DOWNLOADED, context.getString(R.string.filter_downloaded)),
                        folder(PLAYLISTS, context.getString(R.string.playlists)),
                        folder(ALBUMS, context.getString(R.string.albums)),
                        folder(ARTISTS, context.getString(R.string.artists)),
                    )
                    // Each playlist, album or artist becomes a folder with the id kind/id, such as
                    // album/A1, which songsOf splits again.
                    PLAYLISTS -> database.playlists(PlaylistSortType.CREATE_DATE).first()
                        .map { folder("$PLAYLIST/${it.id}", it.playlist.name, it.playlist.thumbnailUrl) }
                    ALBUMS -> database.albums(AlbumFilter.LIBRARY, AlbumSortType.CREATE_DATE).first()
                        .map { folder("$ALBUM/${it.id}", it.album.title, it.album.thumbnailUrl) }
                    ARTISTS -> database.artists(ArtistFilter.LIBRARY, ArtistSortType.CREATE_DATE).first()
                        .map { folder("$ARTIST/${it.id}", it.artist.name, it.artist.thumbnailUrl) }
                    else -> songsOf(parentId).map { song ->
                        song.toMediaMetadata().toMediaItem().buildUpon().setMediaId("$parentId/${song.id}").build()
                    }
                }
            // Paging is applied to the full list: page 2 of size 10 gives items 20 to 29, and a
            // page past the end is empty.
            LibraryResult.ofItemList(children.drop(page * pageSize).take(pageSize), params)
        }

    /** The chosen song plays, with the rest of its list around it. */
    override fun onSetMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
        startIndex: Int,
        startPositionMs: Long,
    ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> =
        future {
            // startIndex is clamped into the list's range before use. For album/A1/S9, the song is
            // S9 and the list is album/A1.
            val chosen = mediaItems[startIndex.coerceIn(mediaItems.indices)].mediaId
            val songId = chosen.substringAfterLast("/")
            // An id with no slash gives an empty list name, so songsOf finds nothing. Then just
            // that song plays, or nothing when the database does not hold it.
            val songs = songsOf(chosen.substringBeforeLast("/", "")).ifEmpty { listOfNotNull(database.song(songId).first()) }
            // The queued items carry plain song ids, not tree ids. If the song is not found in its
            // list, the queue starts at index 0.
            MediaSession.MediaItemsWithStartPosition(
                songs.map { it.toMediaMetadata().toMediaItem() },
                songs.indexOfFirst { it.id == songId }.coerceAtLeast(0),
                startPositionMs,
            )
        }

    /** The songs of the list [parentId]; none for an id that names no list. */
    private suspend fun songsOf(parentId: String): List<Song> {
        // A bare folder id such as liked has no slash, so id is the whole string. It is read only
        // for the kinds that carry an id.
        val id = parentId.substringAfter("/")
        return when (parentId.substringBefore("/")) {
            LIKED -> database.songs(SongFilter.LIKED, SongSortType.CREATE_DATE).first()
            DOWNLOADED -> database.songs(SongFilter.DOWNLOADED, SongSortType.CREATE_DATE).first()
            PLAYLIST -> database.playlistSongs(id).first()
            ALBUM -> database.albumSongs(id).first()
            ARTIST -> database.artistSongs(id, SongSortType.CREATE_DATE).first()
            else -> emptyList()
        }
    }

    /**
     * A browsable, unplayable item for a folder; the artwork stays unset when the url is null.
     */
    private fun folder(
        id: String,
        title: String,
        artwork: String? = null,
    ) = MediaItem.Builder()
        .setMediaId(id)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .setArtworkUri(artwork?.toUri())
                .setIsBrowsable(true)
                .setIsPlayable(false)
                .build(),
        ).build()

    /**
     * The plural names are top-level folders; the singular ones prefix the id of a single
     * playlist, album or artist.
     */
    companion object {
        const val ROOT = "root"
        const val LIKED = "liked"
        const val DOWNLOADED = "downloaded"
        const val PLAYLISTS = "playlists"
        const val ALBUMS = "albums"
        const val ARTISTS = "artists"
        const val PLAYLIST = "playlist"
        const val ALBUM = "album"
        const val ARTIST = "artist"
    }
}
