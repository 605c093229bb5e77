// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube

import com.echo.innertube.models.AccountInfo
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.Artist
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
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
import com.echo.innertube.pages.LibraryPage
import com.echo.innertube.pages.MoodAndGenres
import com.echo.innertube.pages.NextResult
import com.echo.innertube.pages.PlaylistPage
import com.echo.innertube.pages.SearchResult
import com.echo.innertube.pages.SearchSuggestions
import com.echo.innertube.pages.SearchSummary
import com.echo.innertube.pages.SearchSummaryPage
import java.io.IOException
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

    /** The service's itag of an MP4 video stream of each height. */
    private val VIDEO_ITAGS = mapOf(360 to 134, 720 to 136, 1080 to 137)

    internal val catalog: Catalog by lazy { Catalog.load() }

    /** While false, the service is out of reach (the network is gone): every call fails. */
    @Volatile
    var reachable = true

    /** Runs [block] against the catalog off the main thread; any exception becomes a failure. */
    private suspend fun <T> answer(block: Catalog.() -> T): Result<T> =
        withContext(Dispatchers.IO) {
            runCatching {
                if (!reachable) throw IOException("The service is out of reach")
                catalog.block()
            }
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
     * A search's kind of items. The catalog holds no videos, so [FILTER_VIDEO] finds nothing; a
     * playlist by a named account (an artist) is a community one, any other a featured one.
     */
    @JvmInline
    value class SearchFilter(val value: String) {
        companion object {
            val FILTER_SONG = SearchFilter("songs")
            val FILTER_VIDEO = SearchFilter("videos")
            val FILTER_ALBUM = SearchFilter("albums")
            val FILTER_ARTIST = SearchFilter("artists")
            val FILTER_COMMUNITY_PLAYLIST = SearchFilter("community_playlists")
            val FILTER_FEATURED_PLAYLIST = SearchFilter("featured_playlists")
        }
    }

    /** The summary's sections, in their order, and what each keeps of the items found. */
    private val searchKinds = listOf(
        Triple("Songs", SearchFilter.FILTER_SONG) { item: YTItem -> item is SongItem },
        Triple("Videos", SearchFilter.FILTER_VIDEO) { _: YTItem -> false },
        Triple("Albums", SearchFilter.FILTER_ALBUM) { item: YTItem -> item is AlbumItem },
        Triple("Artists", SearchFilter.FILTER_ARTIST) { item: YTItem -> item is ArtistItem },
        Triple("Community playlists", SearchFilter.FILTER_COMMUNITY_PLAYLIST) { item: YTItem -> item is PlaylistItem && item.author?.id != null },
        Triple("Featured playlists", SearchFilter.FILTER_FEATURED_PLAYLIST) { item: YTItem -> item is PlaylistItem && item.author?.id == null },
    )

    /** Items a summary section shows, and items a page of a filtered search holds. */
    private const val SUMMARY_SIZE = 3
    private const val SEARCH_PAGE_SIZE = 2

    /**
     * The titles of the items whose own title holds [query], in lower case, as completions of
     * it; and the first of those items.
     */
    suspend fun searchSuggestions(query: String): Result<SearchSuggestions> =
        answer {
            val titled = found(query).filter { it.title.contains(query.trim(), ignoreCase = true) }
            SearchSuggestions(queries = titled.map { it.title.lowercase() }.distinct(), recommendedItems = titled.take(SUMMARY_SIZE))
        }

    /** The first items of each kind that [query] finds; kinds it finds nothing of are left out. */
    suspend fun searchSummary(query: String): Result<SearchSummaryPage> =
        answer {
            val found = found(query)
            SearchSummaryPage(
                searchKinds.mapNotNull { (title, _, keeps) ->
                    found.filter(keeps).takeIf { it.isNotEmpty() }?.let { SearchSummary(title, it.take(SUMMARY_SIZE)) }
                },
            )
        }

    /** The first page of the items of [filter]'s kind that [query] finds. */
    suspend fun search(query: String, filter: SearchFilter): Result<SearchResult> = answer { searchPage(query, filter.value, 0) }

    /** The next page of a filtered search; [continuation] is "<filter>:<offset>:<query>". */
    suspend fun searchContinuation(continuation: String): Result<SearchResult> =
        answer {
            val (filter, offset, query) = continuation.split(':', limit = 3).takeIf { it.size == 3 }
                ?: throw IllegalArgumentException("Bad continuation $continuation")
            searchPage(query, filter, offset.toInt())
        }

    private fun Catalog.searchPage(query: String, filter: String, from: Int): SearchResult {
        val keeps = searchKinds.firstOrNull { it.second.value == filter }?.third ?: throw IllegalArgumentException("Unknown filter $filter")
        val items = found(query).filter(keeps)
        val to = minOf(items.size, from + SEARCH_PAGE_SIZE)
        return SearchResult(items.subList(minOf(from, to), to), if (to < items.size) "$filter:$to:$query" else null)
    }

    /**
     * The songs, albums, artists and playlists that [query] finds, in that order: those whose
     * title and artists' names hold every word of it (ignoring case; whitespace and punctuation
     * separate the words). A blank query finds nothing.
     */
    private fun Catalog.found(query: String): List<YTItem> {
        val words = query.split(Regex("[\\s\\p{P}]+")).filter { it.isNotBlank() }.takeIf { it.isNotEmpty() } ?: return emptyList()
        fun has(title: String, artists: List<Artist>?) =
            (title + " " + artists.orEmpty().joinToString(" ") { it.name }).let { text -> words.all { text.contains(it, ignoreCase = true) } }
        return songs.filter { has(it.title, it.artists) }.map { it.toItem() } +
            albums.filter { has(it.title, it.artists) }.map { it.toItem() } +
            artists.filter { has(it.name, null) }.map { it.toItem() } +
            playlists.filter { has(it.title, null) }.map { it.toItem() }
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

    /**
     * How to play [videoId]: two audio streams, the song's AAC and WAV files on the class path, and
     * for a song with a video a video stream per height, an MP4 file beside it. The music client
     * ([YouTubeClient.WEB_REMIX]) gets no video streams. [playlistId] does not change the answer.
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
                        aacFormat(videoId, song.duration),
                        PlayerResponse.StreamingData.Format(
                            itag = AUDIO_ITAG,
                            url = audio.toString(),
                            mimeType = "audio/wav",
                            bitrate = (bytes.size * 8L / song.duration).toInt(),
                            contentLength = bytes.size.toLong(),
                            audioSampleRate = wavSampleRate(bytes),
                            loudnessDb = song.loudnessDb,
                        ),
                    ) + if (client == YouTubeClient.WEB_REMIX) emptyList() else song.videoHeights.map { height ->
                        val video = YouTube::class.java.getResource("/innertube/video/${videoId}_$height.mp4")
                            ?: throw IllegalStateException("No $height video file for $videoId")
                        val length = video.openStream().use { it.readBytes().size.toLong() }
                        PlayerResponse.StreamingData.Format(
                            itag = VIDEO_ITAGS.getValue(height),
                            url = video.toString(),
                            mimeType = "video/mp4; codecs=\"avc1.42c01e\"",
                            bitrate = (length * 8 / song.duration).toInt(),
                            width = height * 16 / 9,
                            height = height,
                            contentLength = length,
                            audioSampleRate = null,
                            loudnessDb = null,
                        )
                    },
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
     * The song's audio as AAC in MP4 (the service's itag 140), a smaller file beside its WAV one;
     * [player] lists it before the WAV stream.
     */
    private fun aacFormat(videoId: String, duration: Int): PlayerResponse.StreamingData.Format {
        val file = YouTube::class.java.getResource("/innertube/audio/$videoId.m4a")
            ?: throw IllegalStateException("No AAC file for $videoId")
        val length = file.openStream().use { it.readBytes().size.toLong() }
        return PlayerResponse.StreamingData.Format(
            itag = 140,
            url = file.toString(),
            mimeType = "audio/mp4; codecs=\"mp4a.40.2\"",
            bitrate = (length * 8 / duration).toInt(),
            contentLength = length,
            audioSampleRate = null,
            loudnessDb = null,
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
            if (playlistId == LIKED_PLAYLIST_ID) return@answer likedPage()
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

    // The signed-in account (see SignIn): its calls answer for the account that [cookie] names.

    /** The liked songs' playlist of the signed-in account, the newest like first. */
    private const val LIKED_PLAYLIST_ID = "LM"

    /** The cookie of the signed-in account; null when no one is signed in, and the account calls fail. */
    @Volatile
    var cookie: String? = null

    @Volatile
    var visitorData: String? = null

    @Volatile
    var dataSyncId: String? = null

    /** The liked songs of the accounts whose likes changed since the start, by account id. */
    private val likes = ConcurrentHashMap<String, List<String>>()

    private fun Catalog.account(): Catalog.AccountEntry {
        val id = cookie?.let { Regex("SAPISID=([^;]+)").find(it)?.groupValues?.get(1) } ?: throw IllegalStateException("Not signed in")
        return accounts.firstOrNull { it.id == id } ?: throw IllegalStateException("No account $id")
    }

    private fun likedOf(account: Catalog.AccountEntry) = likes[account.id] ?: account.liked

    private fun Catalog.likedPage(): PlaylistPage {
        val account = account()
        val songs = likedOf(account).map { song(it).toItem() }
        return PlaylistPage(
            playlist = PlaylistItem(LIKED_PLAYLIST_ID, "Liked Music", Artist(account.name, null), "${songs.size} songs", account.thumbnail),
            songs = songs,
            continuation = null,
        )
    }

    suspend fun accountInfo(): Result<AccountInfo> =
        answer { account().let { AccountInfo(it.name, it.email, it.channelHandle, it.thumbnail) } }

    /**
     * A page of the signed-in account's library: FEmusic_liked_videos its songs,
     * FEmusic_liked_albums its albums, FEmusic_library_corpus_artists the artists it subscribes to,
     * FEmusic_liked_playlists its playlists.
     */
    suspend fun library(browseId: String): Result<LibraryPage> =
        answer {
            val account = account()
            val items: List<YTItem> = when (browseId) {
                "FEmusic_liked_videos" -> account.songs.map { song(it).toItem() }
                "FEmusic_liked_albums" -> account.albums.map { album(it).toItem() }
                "FEmusic_library_corpus_artists" -> account.artists.map { artist(it).toItem() }
                "FEmusic_liked_playlists" -> account.playlists.map { playlist(it).toItem() }
                else -> throw NoSuchElementException("Unknown library page $browseId")
            }
            LibraryPage(items, continuation = null)
        }

    /** Likes the song for the signed-in account (it becomes the newest like), or takes the like back. */
    suspend fun likeVideo(videoId: String, like: Boolean): Result<Unit> =
        answer {
            val account = account()
            song(videoId)
            likes[account.id] = likedOf(account).filter { it != videoId }.let { if (like) listOf(videoId) + it else it }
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
