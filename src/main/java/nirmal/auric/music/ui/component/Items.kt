/*
 * Provides shared row and tile layouts for songs, albums, artists, playlists, queue entries and
 * streaming-service results. ListItem and GridItem fix the layout, and each typed wrapper only
 * maps its model to a title, subtitle, thumbnail icon, badges and trailing content. Thumbnails are
 * icons on a plain surface, switching to a play or pause glyph for the item that is playing. Album
 * items fill a song list through produceState to decide the offline badge. Their play buttons
 * start playback with helpers that receive the database and the player connection.
 */
package nirmal.auric.music.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.constants.listThumbnailSize
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue

/** The default badges and trailing content of the items: an empty row. */
@Suppress("CAST_NEVER_SUCCEEDS")
private val emptyRowContent = ListItemRowContent as @Composable RowScope.() -> Unit

/**
 * Shared by rows, tiles and thumbnails, so the rounded corners match everywhere.
 */
private val defaultThumbnailShape = RoundedCornerShape(6.dp)

/**
 * A row: thumbnail, title over the badges and subtitle, then [trailingContent]. The title of the
 * row of what is playing ([isActive]) is drawn in the primary colour.
 */
@Composable
fun ListItem(
    title: String,
    subtitle: String,
    thumbnailContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    badges: @Composable RowScope.() -> Unit = emptyRowContent,
    isActive: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) {
    // The row has a fixed height of 64 dp. After the thumbnail box's 6 dp padding on each side, 52
    // dp of height is left for listThumbnailSize.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 8.dp),
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(6.dp)
                .size(listThumbnailSize),
            content = thumbnailContent,
        )
        // A weight of 1 gives the text all the width left after the thumbnail and trailing
        // content. Long titles therefore ellipsize instead of pushing trailing buttons off the
        // row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 6.dp),
        ) {
            ItemTitle(title, isActive, maxLines = 1)
            ItemSubtitle(subtitle, badges)
        }
        // Takes only the width its own content needs, at the end of the row.
        trailingContent()
    }
}

/** A tile: a square thumbnail over the title, then the badges and subtitle. */
@Composable
fun GridItem(
    title: String,
    subtitle: String,
    thumbnailContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    thumbnailShape: Shape = defaultThumbnailShape,
    badges: @Composable RowScope.() -> Unit = emptyRowContent,
    isActive: Boolean = false,
) {
    // The caller's modifier comes before the 12 dp padding, so a width the caller sets includes
    // that padding.
    Column(modifier = modifier.padding(12.dp)) {
        // A square as wide as the tile, clipped to the shape so that icons and buttons inside
        // follow the rounded or circular edge.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(thumbnailShape),
            content = thumbnailContent,
        )
        Spacer(Modifier.height(6.dp))
        // Tiles allow two title lines, while rows allow one.
        ItemTitle(title, isActive, maxLines = 2)
        ItemSubtitle(subtitle, badges)
    }
}

/**
 * A song's row. Selection adds a selected semantics flag and a secondary-container background. The
 * badges mark songs in the library, only when showInLibraryIcon is set, and songs that are
 * downloaded.
 */
@Composable
fun SongListItem(
    song: Song,
    modifier: Modifier = Modifier,
    showInLibraryIcon: Boolean = false,
    isSelected: Boolean = false,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) = ListItem(
    title = song.song.title,
    subtitle = song.artists.joinToString { it.name },
    thumbnailContent = { ItemThumbnail(R.drawable.music_note, defaultThumbnailShape, isActive, isPlaying) },
    modifier = if (isSelected) {
        // Selection is exposed to accessibility services as well as drawn.
        modifier
            .semantics { selected = true }
            .background(MaterialTheme.colorScheme.secondaryContainer)
    } else {
        modifier
    },
    badges = {
        if (showInLibraryIcon && song.song.inLibrary != null) ItemBadge(R.drawable.library_music)
        if (song.song.isDownloaded) ItemBadge(R.drawable.offline)
    },
    isActive = isActive,
    trailingContent = trailingContent,
)

/**
 * An artist's row, with a circular thumbnail and the artist's song count as the subtitle.
 */
@Composable
fun ArtistListItem(
    artist: Artist,
    modifier: Modifier = Modifier,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) = ListItem(
    title = artist.artist.name,
    subtitle = songCountText(artist.songCount),
    thumbnailContent = { ItemThumbnail(R.drawable.artist, CircleShape) },
    modifier = modifier,
    trailingContent = trailingContent,
)

/**
 * An artist's circular tile. The thumbnail fills the tile's width, so its circle matches the
 * tile's clip.
 */
@Composable
fun ArtistGridItem(
    artist: Artist,
    modifier: Modifier = Modifier,
) = GridItem(
    title = artist.artist.name,
    subtitle = songCountText(artist.songCount),
    thumbnailContent = { ItemThumbnail(R.drawable.artist, CircleShape, modifier = Modifier.fillMaxWidth()) },
    modifier = modifier,
    thumbnailShape = CircleShape,
)

/** An album row; the offline badge shows once every song of the album is downloaded. */
@Composable
fun AlbumListItem(
    album: Album,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) {
    val database = LocalDatabase.current
    // Keyed on the album id, so the list starts empty again when the row shows another album.
    // Until the list fills, no offline badge shows.
    val songs by produceState(emptyList<Song>(), album.id) { loadAlbumListSongs(database, album) }
    // For example, artists "A, B" and year 2020 give "A, B • 2020". With no artists, the subtitle
    // is only the year; with neither, it is an empty string.
    ListItem(
        title = album.album.title,
        subtitle = listOfNotNull(
            album.artists.joinToString { it.name }.ifEmpty { null },
            album.album.year?.toString(),
        ).joinToString(" • "),
        thumbnailContent = { ItemThumbnail(R.drawable.album, defaultThumbnailShape, isActive, isPlaying) },
        modifier = modifier,
        badges = { DownloadedBadge(songs) },
        isActive = isActive,
        trailingContent = trailingContent,
    )
}

/**
 * An album tile; its play button, shown while the album is not the one playing, starts a radio
 * of the album on [coroutineScope].
 */
@Composable
fun AlbumGridItem(
    album: Album,
    coroutineScope: CoroutineScope,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
) {
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current
    // Uses its own loader, with the same key rule as the row.
    val songs by produceState(emptyList<Song>(), album.id) { loadAlbumGridSongs(database, album) }
    GridItem(
        title = album.album.title,
        subtitle = album.artists.joinToString { it.name },
        thumbnailContent = {
            ItemThumbnail(R.drawable.album, defaultThumbnailShape, isActive, isPlaying, Modifier.fillMaxWidth())
            if (!isActive && playerConnection != null) {
                // The click launches on the caller's scope, so the radio start is cancelled if
                // that scope ends first.
                IconButton(
                    onClick = { coroutineScope.launch { playAlbumGridRadio(database, album, playerConnection) } },
                    modifier = Modifier.align(Alignment.BottomEnd),
                ) {
                    // The play button's content description, read aloud by accessibility services.
                    Icon(painterResource(R.drawable.play), stringResource(R.string.play))
                }
            }
        },
        modifier = modifier,
        badges = { DownloadedBadge(songs) },
        isActive = isActive,
    )
}

/** A playlist's row; an auto playlist's ([autoPlaylistIcon] its thumbnail) shows no song count. */
@Composable
fun PlaylistListItem(
    playlist: Playlist,
    modifier: Modifier = Modifier,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
    @DrawableRes autoPlaylistIcon: Int? = null,
) = ListItem(
    title = playlist.playlist.name,
    subtitle = if (autoPlaylistIcon == null) songCountText(playlist.songCount) else "",
    thumbnailContent = { ItemThumbnail(autoPlaylistIcon ?: R.drawable.queue_music, defaultThumbnailShape) },
    modifier = modifier,
    trailingContent = trailingContent,
)

/**
 * The tile form of the playlist row. An auto playlist gets its own icon and no song count.
 */
@Composable
fun PlaylistGridItem(
    playlist: Playlist,
    modifier: Modifier = Modifier,
    @DrawableRes autoPlaylistIcon: Int? = null,
) = GridItem(
    title = playlist.playlist.name,
    subtitle = if (autoPlaylistIcon == null) songCountText(playlist.songCount) else "",
    thumbnailContent = { ItemThumbnail(autoPlaylistIcon ?: R.drawable.queue_music, defaultThumbnailShape, modifier = Modifier.fillMaxWidth()) },
    modifier = modifier,
)

/** A row of an item of the streaming service. */
@Composable
fun YouTubeListItem(
    item: YTItem,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) = ListItem(
    title = item.title,
    subtitle = item.subtitle(),
    thumbnailContent = { ItemThumbnail(item.icon(), item.shape(), isActive, isPlaying) },
    modifier = modifier,
    isActive = isActive,
    trailingContent = trailingContent,
)

/**
 * A tile of an item of the streaming service, [gridItemWidth] wide unless it fills its cell. An
 * album tile shows whether the album is in the library; its play button, shown while it is not
 * the one playing, starts the stored album's radio on [coroutineScope], or the album's songs.
 */
@Composable
fun YouTubeGridItem(
    item: YTItem,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    coroutineScope: CoroutineScope? = null,
    fillMaxWidth: Boolean = false,
) {
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current
    // Null until loadYouTubeGridAlbum finishes, and it stays null if nothing is found. Both the
    // library badge and the play button read it.
    val album by produceState<Album?>(null, item.id) { loadYouTubeGridAlbum(item, database) }
    GridItem(
        title = item.title,
        subtitle = item.subtitle(),
        thumbnailContent = {
            ItemThumbnail(item.icon(), item.shape(), isActive, isPlaying, Modifier.fillMaxWidth())
            if (item is AlbumItem && !isActive && coroutineScope != null && playerConnection != null) {
                // While no stored album is known, the click falls back to a queue built from the
                // album's playlistId.
                IconButton(
                    onClick = {
                        coroutineScope.launch {
                            album?.let { playAlbumGridRadio(database, it, playerConnection) }
                                ?: playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = item.playlistId)))
                        }
                    },
                    modifier = Modifier.align(Alignment.BottomEnd),
                ) {
                    // The content description names the item.
                    Icon(painterResource(R.drawable.play), stringResource(R.string.play_item, item.title))
                }
            }
        },
        modifier = if (fillMaxWidth) modifier else modifier.width(gridItemWidth),
        thumbnailShape = item.shape(),
        badges = { if (album?.album?.inLibrary != null) ItemBadge(R.drawable.library_music) },
        isActive = isActive,
    )
}

/**
 * The when has no else branch, so it must cover every YTItem kind to compile. For example, an
 * album with artist "X" and year 2021 gives "X • 2021". A playlist with neither author nor count
 * text gives an empty string.
 */
private fun YTItem.subtitle(): String =
    when (this) {
        is SongItem -> artists.joinToString { it.name }
        is AlbumItem -> listOfNotNull(artists?.joinToString { it.name }, year?.toString()).joinToString(" • ")
        is ArtistItem -> ""
        is PlaylistItem -> listOfNotNull(author?.name, songCountText).joinToString(" • ")
    }

/**
 * Picks the icon for each item kind. The when has no else, like the subtitle one.
 */
private fun YTItem.icon(): Int =
    when (this) {
        is SongItem -> R.drawable.music_note
        is AlbumItem -> R.drawable.album
        is ArtistItem -> R.drawable.artist
        is PlaylistItem -> R.drawable.queue_music
    }

/**
 * Only artists get a circular thumbnail.
 */
private fun YTItem.shape(): Shape = if (this is ArtistItem) CircleShape else defaultThumbnailShape

/**
 * count both picks the plural form and fills the resource's placeholder.
 */
@Composable
private fun songCountText(count: Int) = pluralStringResource(R.plurals.n_song, count, count)

/**
 * Color.Unspecified lets the text take the surrounding content colour. The title is bold and
 * ellipsized at maxLines.
 */
@Composable
private fun ItemTitle(
    title: String,
    isActive: Boolean,
    maxLines: Int,
) = Text(
    text = title,
    color = if (isActive) MaterialTheme.colorScheme.primary else Color.Unspecified,
    style = MaterialTheme.typography.bodyLarge,
    fontWeight = FontWeight.Bold,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis,
)

/**
 * The badges come before the subtitle text on the same line, and the text ellipsizes at one line.
 */
@Composable
private fun ItemSubtitle(
    subtitle: String,
    badges: @Composable RowScope.() -> Unit,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    badges()
    Text(
        text = subtitle,
        color = MaterialTheme.colorScheme.secondary,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The thumbnail as no image loader is in the build: the item kind's icon on a plain surface.
 * While the item is the one playing ([isActive]) the icon shows whether it plays or is paused.
 */
@Composable
private fun ItemThumbnail(
    @DrawableRes icon: Int,
    shape: Shape,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    modifier: Modifier = Modifier.size(listThumbnailSize),
) = Box(
    contentAlignment = Alignment.Center,
    modifier = modifier
        .aspectRatio(1f)
        .clip(shape)
        .background(MaterialTheme.colorScheme.surfaceVariant),
) {
    // Not active shows the item kind's icon. Active and playing shows the play glyph. Active and
    // paused shows the pause glyph.
    Icon(
        painter = painterResource(
            when {
                !isActive -> icon
                isPlaying -> R.drawable.play
                else -> R.drawable.pause
            },
        ),
        contentDescription = if (isActive) stringResource(R.string.now_playing) else null,
        tint = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * The 2 dp end padding sits inside the 18 dp box, which spaces badges from each other and from the
 * text.
 */
@Composable
private fun ItemBadge(@DrawableRes icon: Int) = Icon(
    painter = painterResource(icon),
    contentDescription = null,
    tint = MaterialTheme.colorScheme.primary,
    modifier = Modifier
        .size(18.dp)
        .padding(end = 2.dp),
)

@Composable
private fun DownloadedBadge(songs: List<Song>) {
    // The isNotEmpty check matters because all returns true on an empty list. Without it, a list
    // that is still loading would wrongly show the badge.
    if (songs.isNotEmpty() && songs.all { it.song.isDownloaded }) ItemBadge(R.drawable.offline)
}

/** A row of a song the player knows by its metadata, such as a queue item. */
@Composable
fun MediaMetadataListItem(
    mediaMetadata: MediaMetadata,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = emptyRowContent,
) = ListItem(
    title = mediaMetadata.title,
    subtitle = mediaMetadata.artists.joinToString { it.name },
    thumbnailContent = { ItemThumbnail(R.drawable.music_note, defaultThumbnailShape, isActive, isPlaying) },
    modifier = modifier,
    isActive = isActive,
    trailingContent = trailingContent,
)
