// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube

import com.echo.innertube.models.Album
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.Artist
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.models.YTItem
import com.echo.innertube.pages.MoodAndGenres
import org.json.JSONArray
import org.json.JSONObject

/** The parsed catalog file: every answer of [YouTube] is built from these lists. */
internal class Catalog(
    val songs: List<Song>,
    val albums: List<AlbumEntry>,
    val artists: List<ArtistEntry>,
    val playlists: List<PlaylistEntry>,
    val pages: Map<String, Page>,
    val home: List<Section>,
    val charts: List<Section>,
    val moods: List<MoodAndGenres>,
    val accounts: List<AccountEntry>,
) {
    class Song(
        val id: String,
        val title: String,
        val artists: List<Artist>,
        val album: Album?,
        val duration: Int,
        val thumbnail: String,
        val explicit: Boolean,
        val loudnessDb: Double,
        /** The heights of the song's video, none for a song without one. */
        val videoHeights: List<Int>,
    )

    class AlbumEntry(
        val id: String,
        val playlistId: String,
        val title: String,
        val artists: List<Artist>,
        val year: Int?,
        val thumbnail: String,
    )

    class ArtistEntry(
        val id: String,
        val name: String,
        val thumbnail: String,
    )

    class PlaylistEntry(
        val id: String,
        val title: String,
        val author: Artist?,
        val thumbnail: String,
        val songIds: List<String>,
    )

    /**
     * An account of the sign-in stand-in: what it signs in with, and its library as it starts
     * (liked songs newest first, library songs, albums, subscribed artists, playlists), by id.
     */
    class AccountEntry(
        val id: String,
        val email: String,
        val password: String,
        val name: String,
        val channelHandle: String,
        val thumbnail: String,
        val liked: List<String>,
        val songs: List<String>,
        val albums: List<String>,
        val artists: List<String>,
        val playlists: List<String>,
    )

    /** A browse page; a non-null [params] must be matched by the caller's params. */
    class Page(
        val browseId: String,
        val params: String?,
        val title: String?,
        val sections: List<Section>,
    )

    /**
     * [refs] are (type, id) pairs, type one of song, album, artist, playlist. A home section may
     * open the browse page [browseId]; a chart section has a [chartType].
     */
    class Section(
        val title: String?,
        val refs: List<Pair<String, String>>,
        val browseId: String? = null,
        val chartType: String? = null,
    )

    fun song(id: String): Song =
        songs.firstOrNull { it.id == id } ?: throw NoSuchElementException("Unknown song $id")

    fun album(id: String): AlbumEntry =
        albums.firstOrNull { it.id == id } ?: throw NoSuchElementException("Unknown album $id")

    fun artist(id: String): ArtistEntry =
        artists.firstOrNull { it.id == id } ?: throw NoSuchElementException("Unknown artist $id")

    fun playlist(id: String): PlaylistEntry =
        playlists.firstOrNull { it.id == id } ?: throw NoSuchElementException("Unknown playlist $id")

    /** The songs of an album, in catalog order. */
    fun songsOf(album: AlbumEntry): List<Song> = songs.filter { it.album?.id == album.id }

    fun item(type: String, id: String): YTItem =
        when (type) {
            "song" -> song(id).toItem()
            "album" -> album(id).toItem()
            "artist" -> artist(id).toItem()
            "playlist" -> playlist(id).toItem()
            else -> throw IllegalStateException("Unknown item type $type")
        }

    fun items(section: Section): List<YTItem> = section.refs.map { (type, id) -> item(type, id) }

    /** An album seen as a playlist of its songs, under the album's playlist id. */
    fun AlbumEntry.toPlaylistItem(): PlaylistItem =
        PlaylistItem(
            id = playlistId,
            title = title,
            author = artists.firstOrNull(),
            songCountText = songCountText(songsOf(this).size),
            thumbnail = thumbnail,
        )

    companion object {
        /** Reads and checks the catalog from the class path. */
        fun load(): Catalog {
            val text = YouTube::class.java.getResourceAsStream("/innertube/catalog.json")
                ?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: throw IllegalStateException("No /innertube/catalog.json on the class path")
            val root = JSONObject(text)
            val catalog = Catalog(
                songs = root.getJSONArray("songs").objects().map { json ->
                    Song(
                        id = json.getString("id"),
                        title = json.getString("title"),
                        artists = json.getJSONArray("artists").objects().map { it.toArtist() },
                        album = json.optJSONObject("album")?.let {
                            Album(name = it.getString("name"), id = it.getString("id"))
                        },
                        duration = json.getInt("duration"),
                        thumbnail = json.getString("thumbnail"),
                        explicit = json.getBoolean("explicit"),
                        loudnessDb = json.getDouble("loudnessDb"),
                        videoHeights = json.optJSONArray("video")?.let { heights -> List(heights.length()) { heights.getInt(it) } }.orEmpty(),
                    )
                },
                albums = root.getJSONArray("albums").objects().map { json ->
                    AlbumEntry(
                        id = json.getString("id"),
                        playlistId = json.getString("playlistId"),
                        title = json.getString("title"),
                        artists = json.getJSONArray("artists").objects().map { it.toArtist() },
                        year = if (json.isNull("year")) null else json.getInt("year"),
                        thumbnail = json.getString("thumbnail"),
                    )
                },
                artists = root.getJSONArray("artists").objects().map { json ->
                    ArtistEntry(
                        id = json.getString("id"),
                        name = json.getString("name"),
                        thumbnail = json.getString("thumbnail"),
                    )
                },
                playlists = root.getJSONArray("playlists").objects().map { json ->
                    PlaylistEntry(
                        id = json.getString("id"),
                        title = json.getString("title"),
                        author = json.optJSONObject("author")?.toArtist(),
                        thumbnail = json.getString("thumbnail"),
                        songIds = json.getJSONArray("songs").strings(),
                    )
                },
                pages = root.getJSONArray("browsePages").objects().associate { json ->
                    json.getString("browseId") to Page(
                        browseId = json.getString("browseId"),
                        params = json.stringOrNull("params"),
                        title = json.stringOrNull("title"),
                        sections = json.getJSONArray("sections").objects().map { it.toSection() },
                    )
                },
                home = root.getJSONArray("home").objects().map { it.toSection() },
                charts = root.getJSONArray("charts").objects().map { it.toSection() },
                moods = root.getJSONArray("moods").objects().map { group ->
                    MoodAndGenres(
                        title = group.getString("title"),
                        items = group.getJSONArray("items").objects().map { json ->
                            MoodAndGenres.Item(
                                title = json.getString("title"),
                                stripeColor = json.getString("stripeColor").toLong(radix = 16),
                                endpoint = BrowseEndpoint(browseId = json.getString("browseId"), params = json.stringOrNull("params")),
                            )
                        },
                    )
                },
                accounts = root.optJSONArray("accounts")?.objects().orEmpty().map { json ->
                    fun ids(key: String) = json.getJSONArray(key).strings()
                    AccountEntry(
                        id = json.getString("id"),
                        email = json.getString("email"),
                        password = json.getString("password"),
                        name = json.getString("name"),
                        channelHandle = json.getString("channelHandle"),
                        thumbnail = json.getString("thumbnail"),
                        liked = ids("liked"),
                        songs = ids("songs"),
                        albums = ids("albums"),
                        artists = ids("artists"),
                        playlists = ids("playlists"),
                    )
                },
            )
            catalog.check()
            return catalog
        }

        private fun JSONObject.toSection(): Section =
            Section(
                title = stringOrNull("title"),
                refs = getJSONArray("items").objects().map { it.getString("type") to it.getString("id") },
                browseId = optString("browseId").ifEmpty { null },
                chartType = optString("chartType").ifEmpty { null },
            )

        private fun JSONObject.toArtist(): Artist = Artist(name = getString("name"), id = stringOrNull("id"))

        /** org.json's optString turns a JSON null into "null"; this gives a Kotlin null instead. */
        private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

        private fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

        private fun JSONArray.strings(): List<String> = List(length()) { getString(it) }
    }
}

/** Fails early when a reference in the file names nothing. */
private fun Catalog.check() {
    playlists.forEach { playlist -> playlist.songIds.forEach { song(it) } }
    accounts.forEach { account ->
        (account.liked + account.songs).forEach { song(it) }
        account.albums.forEach { album(it) }
        account.artists.forEach { artist(it) }
        account.playlists.forEach { playlist(it) }
    }
    (pages.values.flatMap { it.sections } + home + charts).forEach { items(it) }
    (home.mapNotNull { it.browseId } + moods.flatMap { group -> group.items.map { it.endpoint.browseId } }).forEach {
        require(it in pages) { "No browse page $it" }
    }
}

internal fun Catalog.Song.toItem(endpoint: WatchEndpoint = WatchEndpoint(videoId = id)): SongItem =
    SongItem(
        id = id,
        title = title,
        artists = artists,
        album = album,
        duration = duration,
        thumbnail = thumbnail,
        explicit = explicit,
        endpoint = endpoint,
    )

internal fun Catalog.AlbumEntry.toItem(): AlbumItem =
    AlbumItem(
        browseId = id,
        playlistId = playlistId,
        title = title,
        artists = artists,
        year = year,
        thumbnail = thumbnail,
    )

internal fun Catalog.PlaylistEntry.toItem(): PlaylistItem =
    PlaylistItem(
        id = id,
        title = title,
        author = author,
        songCountText = songCountText(songIds.size),
        thumbnail = thumbnail,
    )

private fun songCountText(count: Int): String = if (count == 1) "1 song" else "$count songs"

internal fun Catalog.ArtistEntry.toItem(): ArtistItem =
    ArtistItem(
        id = id,
        title = name,
        thumbnail = thumbnail,
        radioEndpoint = WatchEndpoint(playlistId = "RDAT$id"),
        shuffleEndpoint = WatchEndpoint(playlistId = "MLAT$id"),
    )
