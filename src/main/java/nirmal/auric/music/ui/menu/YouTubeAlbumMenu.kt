/*
 * Builds the long-press menu for a streaming-service album and defines, as top-level values, the
 * icon, text and header pieces that the menu and its dialogs show. YouTubeAlbumMenu loads the
 * album's songs in the background and keeps two flags that decide whether the playlist and artist
 * dialogs appear. It passes the songs, the flags and these pieces to shared menu helpers. A tap
 * either calls onDismiss and sends tracks to the player connection, or sets a flag so that the
 * matching dialog shows on the next recomposition.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.navigation.NavController
import com.echo.innertube.YouTube
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.utils.completedLibrary
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.constants.listThumbnailSize
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.YouTubeListItem

/**
 * Each of these lambdas is a top-level value, so it is created once and the same instance is
 * passed on every recomposition.
 */
internal val alreadyInPlaylistText = @Composable {
    Text(text = stringResource(R.string.already_in_playlist))
}

internal val closeIcon = @Composable {
    Image(
        painter = painterResource(R.drawable.close),
        contentDescription = null,
        modifier = Modifier.size(listThumbnailSize),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
    )
}

/**
 * This is typed as an extension on LazyItemScope, so it can be given directly as the content of an
 * item in a lazy list.
 */
internal val selectArtistHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Select Artist",
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
    )
}

internal val headerSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * This is passed as trailingContent so that the album row in the menu header shows nothing at its
 * end.
 */
internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

private val playIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.play),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

private val shuffleIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.shuffle),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val shareIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.share),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val playNextText = @Composable {
    Text(text = stringResource(R.string.play_next))
}

internal val playlistPlayIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_play),
        contentDescription = null
    )
}

private val addToQueueText = @Composable {
    Text(text = stringResource(R.string.add_to_queue))
}

private val queueMusicIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.queue_music),
        contentDescription = null
    )
}

private val addToPlaylistText = @Composable {
    Text(text = stringResource(R.string.add_to_playlist))
}

private val playlistAddIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null
    )
}

private val removeDownloadText = @Composable {
    Text(
        text = stringResource(R.string.remove_download),
        color = MaterialTheme.colorScheme.error
    )
}

private val offlineIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.offline),
        contentDescription = null
    )
}

private val downloadingText = @Composable {
    Text(text = stringResource(R.string.downloading))
}

private val downloadingProgress = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}

internal val downloadText = @Composable {
    Text(text = stringResource(R.string.action_download))
}

private val downloadIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.download),
        contentDescription = null
    )
}

internal val viewArtistText = @Composable {
    Text(text = stringResource(R.string.view_artist))
}

internal val artistIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.artist),
        contentDescription = null
    )
}

/**
 * The menu of an album of the streaming service. Its songs load as the menu opens; the actions
 * that need them do nothing until they have.
 */
@Composable
fun YouTubeAlbumMenu(
    albumItem: AlbumItem,
    navController: NavController,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // If no player connection is provided in this composition, the function returns before
    // composing anything, and the menu stays blank.
    val playerConnection = LocalPlayerConnection.current ?: return
    // The list starts empty, and the load restarts whenever playlistId changes. If the request
    // fails, getOrNull yields null and orEmpty turns it into an empty list, so a failure looks the
    // same as an album that is still loading.
    val songs by produceState(emptyList<SongItem>(), albumItem.playlistId) {
        value = YouTube.playlist(albumItem.playlistId).completedLibrary().getOrNull()?.songs.orEmpty()
    }
    // The conversion is remembered per albumItem, so it runs again only when a different album is
    // shown.
    val artists = remember(albumItem) { albumItem.artists.orEmpty().toArtistEntities() }
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    // This is kept as a MutableState object, not a delegate, because SelectArtistDialog and
    // viewArtist receive the state itself and can change it.
    val showSelectArtistDialog = remember { mutableStateOf(false) }
    // The songs list is read when withSongs is called during composition. When the load finishes,
    // the state change recomposes this function, and every handler is rebuilt with the loaded
    // list.
    val withSongs = { action: (List<MediaItem>) -> Unit -> songsAction(songs, onDismiss, action) }

    if (showChoosePlaylistDialog) {
        // The dialog gets the songs from the latest composition, and its dismiss callback only
        // clears the flag.
        AddSongItemsToPlaylistDialog(songs, { showChoosePlaylistDialog = false }, alreadyInPlaylistText, closeIcon)
    }
    if (showSelectArtistDialog.value) {
        SelectArtistDialog(artists, navController, showSelectArtistDialog, onDismiss, selectArtistHeader, headerSpacer)
    }

    YouTubeListItem(item = albumItem, trailingContent = emptyRowContent)
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            MenuAction(playIcon, stringResource(R.string.play)) {
                onDismiss()
                // Play starts from the playlist id and not from the loaded songs, so it works even
                // before the load has finished.
                playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = albumItem.playlistId)))
            }
            // shuffled returns a new random order each time the handler receives its list, so
            // repeated taps give different orders.
            MenuAction(shuffleIcon, stringResource(R.string.shuffle), withSongs { playerConnection.playQueue(ListQueue(it.shuffled())) })
            MenuAction(shareIcon, stringResource(R.string.share)) {
                onDismiss()
                // The shared link is built from browseId, while playback uses playlistId.
                shareText(context, "https://music.youtube.com/browse/${albumItem.browseId}")
            }
        }
        // Play next and add to queue pass the player connection's methods as references, so
        // withSongs gives each one the current list.
        MenuItem(playNextText, playlistPlayIcon, withSongs(playerConnection::playNext))
        MenuItem(addToQueueText, queueMusicIcon, withSongs(playerConnection::addToQueue))
        MenuItem(addToPlaylistText, playlistAddIcon) { showChoosePlaylistDialog = true }
        // The songs are mapped to metadata again on each recomposition. Until the load finishes,
        // this item receives an empty list.
        DownloadMenuItem(songs.map { it.toMediaMetadata() }, removeDownloadText, offlineIcon, downloadingText, downloadingProgress, downloadText, downloadIcon)
        // The artist entry is left out for albums with no artists. When it is tapped, viewArtist
        // receives the dialog state, so it can open the selection dialog.
        if (artists.isNotEmpty()) {
            MenuItem(viewArtistText, artistIcon) { viewArtist(artists, navController, showSelectArtistDialog, onDismiss) }
        }
    }
}
