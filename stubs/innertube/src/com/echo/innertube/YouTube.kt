// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube

import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.models.YouTubeClient
import com.echo.innertube.models.response.PlayerResponse
import com.echo.innertube.models.YTItem
import com.echo.innertube.pages.AlbumPage
import com.echo.innertube.pages.ArtistItemsContinuationPage
import com.echo.innertube.pages.ArtistItemsPage
import com.echo.innertube.pages.ArtistPage
import com.echo.innertube.pages.ArtistSection
import com.echo.innertube.pages.BrowseResult
import com.echo.innertube.pages.ChartsPage
import com.echo.innertube.pages.ExplorePage
import com.echo.innertube.pages.HomePage
import com.echo.innertube.pages.MoodAndGenres
import com.echo.innertube.pages.NextResult
import com.echo.innertube.pages.PlaylistPage
import com.echo.innertube.pages.SearchResult
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The service's client. Every answer is computed from the call's input and the catalog file; the
 * audio of a song is a short WAV file beside it on the class path.
 */
object YouTube {
    /** Songs per page of a watch queue. */
    private const val QUEUE_PAGE_SIZE = 4

    /** A radio's playlist id is this prefix followed by the video id it starts from. */
    private const val RADIO_PREFIX = "RDAMVM"

    /** An artist's radio and shuffle: these prefixes followed by the artist id. */
    private const val ARTIST_RADIO_PREFIX = "RDAT"
    private const val ARTIST_SHUFFLE_PREFIX = "MLAT"

    private const val AUDIO_ITAG = 251

    /** An artist section's items: at most this many on the artist's page, this many a page. */
    private const val ARTIST_SECTION_SIZE = 5
    private const val ARTIST_ITEMS_PAGE_SIZE = 2

    /** The browse id of an artist's sections: this prefix followed by the artist id. */
    private const val ARTIST_ITEMS_PREFIX = "MPAD"

    /** The songs that addPlaylistToPlaylist put at the end of catalog playlists, by playlist id. */
    private val added = ConcurrentHashMap<String, List<String>>()

    private val catalog: Catalog by lazy { Catalog.load() }

    /** Runs [block] against the catalog off the main thread; any exception becomes a failure. */
    private suspend fun <T> answer(block: Catalog.() -> T): Result<T> =
        withContext(Dispatchers.IO) {
            runCatching { catalog.block() }
        }

    /**
     * The browse page [browseId]. A page that has params in the catalog refuses other non-null
     * [params].
     */
    suspend fun browse(browseId: String, params: String?): Result<BrowseResult> =
        answer {
            val page = pages[browseId] ?: throw NoSuchElementException("Unknown browse page $browseId")
            require(params == null || page.params == null || params == page.params) {
                "Params $params do not open $browseId"
            }
            BrowseResult(
                title = page.title,
                items = page.sections.map { section ->
                    BrowseResult.Item(
                        title = section.title,
                        items = items(section),
                    )
                },
            )
        }

    /** The home feed: the catalog's home sections. */
    suspend fun home(): Result<HomePage> =
        answer {
            HomePage(
                sections = home.map { section ->
                    HomePage.Section(
                        title = section.title.orEmpty(),
                        endpoint = section.browseId?.let { BrowseEndpoint(it) },
                        items = items(section),
                    )
                },
            )
        }

    /** The catalog's albums, the newest first. */
    suspend fun newReleaseAlbums(): Result<List<AlbumItem>> = answer { newReleases() }

    /** The newest albums and every mood and genre. */
    suspend fun explore(): Result<ExplorePage> =
        answer { ExplorePage(newReleaseAlbums = newReleases(), moodAndGenres = moods.flatMap { it.items }) }

    /** The groups of moods and genres, each item opening a browse page. */
    suspend fun moodAndGenres(): Result<List<MoodAndGenres>> = answer { moods }

    suspend fun getChartsPage(): Result<ChartsPage> =
        answer {
            ChartsPage(
                sections = charts.map { section ->
                    ChartsPage.ChartSection(
                        title = section.title.orEmpty(),
                        items = items(section),
                        chartType = ChartsPage.ChartType.valueOf(checkNotNull(section.chartType)),
                    )
                },
            )
        }

    /**
     * Puts the songs of [addPlaylistId] (a playlist, an album's playlist or a radio) at the end of
     * the catalog playlist [playlistId]; later answers about that playlist list them.
     */
    suspend fun addPlaylistToPlaylist(playlistId: String, addPlaylistId: String): Result<Unit> =
        answer {
            playlist(playlistId)
            val songIds = queueOrNull(addPlaylistId)?.songs?.map { it.id }
                ?: throw NoSuchElementException("Unknown playlist $addPlaylistId")
            added.merge(playlistId, songIds) { old, new -> old + new }
            Unit
        }

    /** What a search looks for: only songs are searched here. */
    @JvmInline
    value class SearchFilter(val value: String) {
        companion object {
            val FILTER_SONG = SearchFilter("EgWKAQIIAWoKEAkQBRAKEAMQBA%3D%3D")
        }
    }

    /** The catalog's songs whose title or artists hold every word of [query], in any case. */
    suspend fun search(query: String, filter: SearchFilter): Result<SearchResult> =
        answer {
            val words = query.lowercase().split(" ").filter { it.isNotBlank() }
            SearchResult(
                items = songs.filter { song ->
                    val text = (song.title + " " + song.artists.joinToString(" ") { it.name }).lowercase()
                    filter == SearchFilter.FILTER_SONG && words.all { it in text }
                }.map { it.toItem() },
                continuation = null,
            )
        }

    /**
     * How to play [videoId]: one audio stream, the song's WAV file on the class path. [playlistId]
     * and [client] do not change the answer.
     */
    suspend fun player(
        videoId: String,
        playlistId: String? = null,
        client: YouTubeClient = YouTubeClient.WEB_REMIX,
    ): Result<PlayerResponse> =
        answer {
            val song = song(videoId)
            val audio = YouTube::class.java.getResource("/innertube/audio/$videoId.wav")
                ?: throw IllegalStateException("No audio file for $videoId")
            val bytes = audio.openStream().use { it.readBytes() }
            PlayerResponse(
                playabilityStatus = PlayerResponse.PlayabilityStatus(
                    status = "OK",
                    reason = null,
                ),
                streamingData = PlayerResponse.StreamingData(
                    adaptiveFormats = listOf(
                        PlayerResponse.StreamingData.Format(
                            itag = AUDIO_ITAG,
                            url = audio.toString(),
                            mimeType = "audio/wav",
                            bitrate = (bytes.size * 8L / song.duration).toInt(),
                            contentLength = bytes.size.toLong(),
                            audioSampleRate = wavSampleRate(bytes),
                            loudnessDb = song.loudnessDb,
                        ),
                    ),
                    expiresInSeconds = 6 * 60 * 60,
                ),
                videoDetails = PlayerResponse.VideoDetails(
                    videoId = song.id,
                    title = song.title,
                    author = song.artists.firstOrNull()?.name.orEmpty(),
                    lengthSeconds = song.duration.toString(),
                ),
            )
        }

    /**
     * A watch queue, [QUEUE_PAGE_SIZE] songs a page. If [WatchEndpoint.playlistId] names a catalog
     * playlist (or an album's playlist, or a radio), the queue is its songs; otherwise it is the
     * radio of [WatchEndpoint.videoId]: that song, then the songs sharing an artist with it, then
     * the rest. The first page reaches at least up to the current song; [continuation] is
     * "<queue id>:<offset>" from the previous page.
     */
    suspend fun next(endpoint: WatchEndpoint, continuation: String? = null): Result<NextResult> =
        answer {
            if (continuation != null) {
                val offset = continuation.substringAfterLast(':').toIntOrNull()
                val queue = queueOrNull(continuation.substringBeforeLast(':'))
                require(queue != null && offset != null && offset in 1 until queue.songs.size) {
                    "Bad continuation $continuation"
                }
                queuePage(
                    queue = queue,
                    from = offset,
                    currentIndex = null,
                    endpoint = WatchEndpoint(videoId = endpoint.videoId, playlistId = queue.id),
                )
            } else {
                val current = endpoint.videoId?.let { song(it) }
                val queue = endpoint.playlistId?.let { queueOrNull(it) }
                    ?: current?.let { radio(it) }
                    ?: throw IllegalArgumentException("Nothing to play for $endpoint")
                val currentIndex = queue.songs.indexOf(current).takeIf { it >= 0 }
                    ?: endpoint.index?.takeIf { it in queue.songs.indices }
                    ?: 0
                queuePage(
                    queue = queue,
                    from = 0,
                    currentIndex = currentIndex,
                    endpoint = WatchEndpoint(
                        videoId = queue.songs[currentIndex].id,
                        playlistId = queue.id,
                        index = currentIndex,
                    ),
                )
            }
        }

    /** A playlist with all its songs; an album's playlist id gives the album's songs. */
    suspend fun playlist(playlistId: String): Result<PlaylistPage> =
        answer {
            val playlist = playlists.firstOrNull { it.id == playlistId }
            val album = albums.firstOrNull { it.playlistId == playlistId }
            when {
                playlist != null -> PlaylistPage(
                    playlist = playlist.toItem(),
                    songs = songIdsOf(playlist).map { song(it).toItem() },
                    continuation = null,
                )
                album != null -> PlaylistPage(
                    playlist = album.toPlaylistItem(),
                    songs = songsOf(album).map { it.toItem() },
                    continuation = null,
                )
                else -> throw NoSuchElementException("Unknown playlist $playlistId")
            }
        }

    /** The album [browseId] with its songs. */
    suspend fun album(browseId: String): Result<AlbumPage> =
        answer { album(browseId).let { album -> AlbumPage(album.toItem(), songsOf(album).map { it.toItem() }) } }

    /**
     * The artist [browseId]'s page: its songs, its albums, the playlists holding its songs and the
     * artists it shares songs with; each section not empty, its first [ARTIST_SECTION_SIZE] items.
     */
    suspend fun artist(browseId: String): Result<ArtistPage> =
        answer {
            ArtistPage(
                artist = artist(browseId).toItem(),
                sections = ArtistSectionKind.entries.mapNotNull { kind ->
                    artistItems(browseId, kind).takeIf { it.isNotEmpty() }?.let {
                        ArtistSection(kind.title, it.take(ARTIST_SECTION_SIZE), BrowseEndpoint(ARTIST_ITEMS_PREFIX + browseId, kind.name))
                    }
                },
            )
        }

    /** The first [ARTIST_ITEMS_PAGE_SIZE] items of the artist section that [endpoint] names. */
    suspend fun artistItems(endpoint: BrowseEndpoint): Result<ArtistItemsPage> =
        answer {
            val kind = ArtistSectionKind.valueOf(checkNotNull(endpoint.params) { "No section in $endpoint" })
            val (items, continuation) = artistItemsPage(endpoint.browseId, kind, 0)
            ArtistItemsPage(kind.title, items, continuation)
        }

    /** The next page of an artist section; [continuation] is "<browse id>/<section>/<offset>". */
    suspend fun artistItemsContinuation(continuation: String): Result<ArtistItemsContinuationPage> =
        answer {
            val (browseId, kind, offset) = continuation.split('/').takeIf { it.size == 3 } ?: throw IllegalArgumentException("Bad continuation $continuation")
            val (items, next) = artistItemsPage(browseId, ArtistSectionKind.valueOf(kind), offset.toInt())
            ArtistItemsContinuationPage(items, next)
        }

    private enum class ArtistSectionKind(val title: String) { SONGS("Songs"), ALBUMS("Albums"), PLAYLISTS("Featured on"), ARTISTS("Fans might also like") }

    /** All the items of an artist's section. */
    private fun Catalog.artistItems(artistId: String, kind: ArtistSectionKind): List<YTItem> {
        val artistSongs = songs.filter { song -> song.artists.any { it.id == artistId } }
        return when (kind) {
            ArtistSectionKind.SONGS -> artistSongs.map { it.toItem() }
            ArtistSectionKind.ALBUMS -> albums.filter { album -> album.artists.any { it.id == artistId } }.map { it.toItem() }
            ArtistSectionKind.PLAYLISTS -> playlists.filter { playlist -> artistSongs.any { it.id in songIdsOf(playlist) } }.map { it.toItem() }
            ArtistSectionKind.ARTISTS -> artistSongs.flatMap { it.artists }.mapNotNull { it.id }.distinct().filter { it != artistId }.map { artist(it).toItem() }
        }
    }

    /** The page of an artist's section from [offset], with the continuation of the next page. */
    private fun Catalog.artistItemsPage(browseId: String, kind: ArtistSectionKind, offset: Int): Pair<List<YTItem>, String?> {
        val items = artistItems(browseId.removePrefix(ARTIST_ITEMS_PREFIX).also { artist(it) }, kind)
        require(offset in items.indices) { "No items of $browseId from $offset" }
        val end = minOf(items.size, offset + ARTIST_ITEMS_PAGE_SIZE)
        return items.subList(offset, end) to "$browseId/${kind.name}/$end".takeIf { end < items.size }
    }

    /** A watch queue: [id] is its playlist id, used in continuations and endpoints. */
    private class Queue(
        val id: String,
        val title: String,
        val songs: List<Catalog.Song>,
    )

    private fun Catalog.queueOrNull(id: String): Queue? {
        playlists.firstOrNull { it.id == id }?.let { playlist ->
            return Queue(id = id, title = playlist.title, songs = songIdsOf(playlist).map { song(it) })
        }
        albums.firstOrNull { it.playlistId == id }?.let { album ->
            return Queue(id = id, title = album.title, songs = songsOf(album))
        }
        if (id.startsWith(RADIO_PREFIX)) {
            return songs.firstOrNull { it.id == id.removePrefix(RADIO_PREFIX) }?.let { radio(it) }
        }
        // An artist's radio is the radio of its first song; its shuffle, its songs in an order
        // fixed by the queue id.
        val artistId = id.drop(ARTIST_RADIO_PREFIX.length)
        val artistSongs = songs.filter { song -> song.artists.any { it.id == artistId } }
        return when {
            artistSongs.isEmpty() -> null
            id.startsWith(ARTIST_RADIO_PREFIX) -> radio(artistSongs.first())
            id.startsWith(ARTIST_SHUFFLE_PREFIX) -> Queue(id, "${artist(artistId).name} shuffle", artistSongs.shuffled(Random(id.hashCode())))
            else -> null
        }
    }

    private fun Catalog.newReleases() = albums.sortedByDescending { it.year }.map { it.toItem() }

    private fun songIdsOf(playlist: Catalog.PlaylistEntry) = playlist.songIds + added[playlist.id].orEmpty()

    private fun Catalog.radio(seed: Catalog.Song): Queue {
        val seedArtists = seed.artists.map { it.id ?: it.name }.toSet()
        val (related, rest) = songs
            .filter { it.id != seed.id }
            .partition { song -> song.artists.any { (it.id ?: it.name) in seedArtists } }
        return Queue(
            id = RADIO_PREFIX + seed.id,
            title = "${seed.title} radio",
            songs = listOf(seed) + related + rest,
        )
    }

    /**
     * Songs of [queue] from [from] to the next page boundary that lies past [currentIndex]; the
     * continuation is null when the page reaches the end.
     */
    private fun queuePage(queue: Queue, from: Int, currentIndex: Int?, endpoint: WatchEndpoint): NextResult {
        val pages = (maxOf(from, currentIndex ?: 0) / QUEUE_PAGE_SIZE) + 1
        val to = minOf(queue.songs.size, pages * QUEUE_PAGE_SIZE)
        return NextResult(
            title = queue.title,
            items = (from until to).map { index ->
                queue.songs[index].toItem(
                    endpoint = WatchEndpoint(videoId = queue.songs[index].id, playlistId = queue.id, index = index),
                )
            },
            currentIndex = currentIndex,
            continuation = if (to < queue.songs.size) "${queue.id}:$to" else null,
            endpoint = endpoint,
        )
    }

    /** The sample rate in the "fmt " chunk of a RIFF/WAVE file. */
    private fun wavSampleRate(bytes: ByteArray): Int {
        fun text(at: Int) = String(bytes, at, 4, Charsets.US_ASCII)
        fun int(at: Int) = (0 until 4).sumOf { (bytes[at + it].toInt() and 0xFF) shl (8 * it) }
        require(bytes.size >= 12 && text(0) == "RIFF" && text(8) == "WAVE") { "Not a WAV file" }
        var chunk = 12
        while (chunk + 8 <= bytes.size) {
            if (text(chunk) == "fmt ") return int(chunk + 12)
            chunk += 8 + int(chunk + 4) + (int(chunk + 4) and 1)
        }
        throw IllegalStateException("WAV file without a fmt chunk")
    }
}
