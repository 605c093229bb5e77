/*
 * Builds the song menu as plain rows inside whatever container the caller shows, taking the player
 * from LocalPlayerConnection. Play next works on the Media3 player directly. Add to queue goes
 * through playerConnection. Navigating to an artist or album also closes the menu. Details closes
 * the menu before opening SongDetails in the page sheet.
 */
package nirmal.auric.music.ui.player

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.navigation.NavController
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.extensions.metadata
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.BottomSheetState
import nirmal.auric.music.ui.component.MediaMetadataListItem

/**
 * The menu of a song in the queue (or of a similar song): play it next, add it to the queue's
 * end, open its artist or album (the player collapses), or show its details.
 */
@Composable
fun QueueSongMenu(
    song: MediaItem,
    navController: NavController,
    onDismiss: () -> Unit,
    playerBottomSheetState: BottomSheetState,
    bottomSheetPageState: BottomSheetPageState,
) {
    // With no player connection or no metadata, the menu draws nothing, not even the header.
    val playerConnection = LocalPlayerConnection.current ?: return
    val metadata = song.metadata ?: return
    val player = playerConnection.player
    val navigate = { route: String ->
        navController.navigate(route)
        playerBottomSheetState.collapse()
        onDismiss()
    }
    MediaMetadataListItem(metadata)
    HorizontalDivider()
    QueueMenuItem(R.drawable.playlist_play, R.string.play_next) {
        val current = player.currentMediaItemIndex
        // A queue item moves behind the song playing; another song is put there.
        val from = (0 until player.mediaItemCount).firstOrNull { player.getMediaItemAt(it) === song }
        when {
            // The song is matched by identity (===), so an equal item held in a different object
            // is inserted as a new entry right after the current one.
            from == null -> player.addMediaItem(current + 1, song)
            // Example with current index 2: a song at 5 moves to 3, right behind the playing one.
            // A song at 0 moves to 2, because taking out index 0 shifts the playing song down to
            // 1. A song that is itself playing (from == current) is left alone.
            from != current -> player.moveMediaItem(from, if (from > current) current + 1 else current)
        }
        onDismiss()
    }
    QueueMenuItem(R.drawable.queue_music, R.string.add_to_queue) {
        playerConnection.addToQueue(listOf(song))
        onDismiss()
    }
    // Only the first artist that has an id gets a row; the album row only needs a non-null album.
    metadata.artists.firstOrNull { it.id != null }?.let { artist ->
        QueueMenuItem(R.drawable.artist, R.string.view_artist) { navigate("artist/${artist.id}") }
    }
    metadata.album?.let { album ->
        QueueMenuItem(R.drawable.album, R.string.view_album) { navigate("album/${album.id}") }
    }
    QueueMenuItem(R.drawable.info, R.string.details) {
        onDismiss()
        bottomSheetPageState.show { SongDetails(metadata) }
    }
}

/**
 * A full-width clickable row inset 24 dp by 14 dp. The icon has no content description, since the
 * title text beside it names the action.
 */
@Composable
private fun QueueMenuItem(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    onClick: () -> Unit,
) = Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(horizontal = 24.dp, vertical = 14.dp),
) {
    Icon(painterResource(icon), null)
    Text(stringResource(title), Modifier.padding(start = 24.dp), style = MaterialTheme.typography.bodyLarge)
}

/** A song's title, artists, album, length and id. */
@Composable
private fun SongDetails(metadata: MediaMetadata) = Column(Modifier.padding(24.dp)) {
    Text(metadata.title, style = MaterialTheme.typography.titleLarge)
    Text(metadata.artists.joinToString { it.name }, style = MaterialTheme.typography.titleMedium)
    metadata.album?.let { Text(it.title) }
    // The duration is multiplied by 1000 before formatting, so 215 becomes 215000. A negative
    // duration hides the line.
    if (metadata.duration >= 0) Text(formatTime(metadata.duration * 1000L))
    Text(metadata.id, style = MaterialTheme.typography.bodySmall)
}
