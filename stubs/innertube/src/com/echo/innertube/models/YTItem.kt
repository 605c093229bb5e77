// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/**
 * One entry of a search result or a browse section: a song, an album, an artist or a playlist.
 */
sealed class YTItem {
    abstract val id: String
    abstract val title: String
    abstract val thumbnail: String
    abstract val explicit: Boolean
}

/** A song; [duration] is in seconds. */
data class SongItem(
    override val id: String,
    override val title: String,
    val artists: List<Artist>,
    val album: Album? = null,
    val duration: Int? = null,
    override val thumbnail: String,
    override val explicit: Boolean = false,
    val endpoint: WatchEndpoint? = null,
) : YTItem()

/** An album; [playlistId] lists its songs through YouTube.playlist. */
data class AlbumItem(
    val browseId: String,
    val playlistId: String,
    override val id: String = browseId,
    override val title: String,
    val artists: List<Artist>?,
    val year: Int? = null,
    override val thumbnail: String,
    override val explicit: Boolean = false,
) : YTItem()

/** An artist; its radio and shuffle play its songs (null for an artist known only by name). */
data class ArtistItem(
    override val id: String,
    override val title: String,
    override val thumbnail: String,
    override val explicit: Boolean = false,
    val radioEndpoint: WatchEndpoint? = null,
    val shuffleEndpoint: WatchEndpoint? = null,
) : YTItem()

/** A playlist; [songCountText] is a display text such as "6 songs". */
data class PlaylistItem(
    override val id: String,
    override val title: String,
    val author: Artist?,
    val songCountText: String?,
    override val thumbnail: String,
    override val explicit: Boolean = false,
) : YTItem()
