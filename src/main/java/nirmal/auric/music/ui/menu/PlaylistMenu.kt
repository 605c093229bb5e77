// The file's class would take the name of `object PlaylistMenuKt`, which holds the menu's texts
// and icons.
@file:JvmName("PlaylistMenus")

package nirmal.auric.music.ui.menu

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.media3.common.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.extensions.metadata
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.PlaylistListItem

/**
 * The menu of a stored playlist. Its songs are read on [coroutineScope] (the screen's), as the
 * menu closes when an action starts. Edit opens the playlist's edit options in the sheet: rename,
 * and a cover of the user's own.
 */
@Composable
fun PlaylistMenu(
    playlist: Playlist,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    // Without a player connection the menu draws nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    // Rename, delete and cover changes go through the app's scope, so they finish even after the
    // menu closes.
    val query = rememberDatabaseQuery()
    val slots = PlaylistMenuKt
    // Four flags. The when below gives the thumbnail menu priority over the edit options, and both
    // replace the main rows while set.
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showEditOptions by remember { mutableStateOf(false) }
    var showThumbnailMenu by remember { mutableStateOf(false) }
    // Collected for the download rows only; the list is empty until the first emission.
    val songs by remember(playlist.id) { database.playlistSongs(playlist.id) }.collectAsState(emptyList())
    // A cancelled picker gives a null uri and changes nothing; a chosen image is stored as its uri
    // string.
    val pickCover = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { query { setPlaylistThumbnail(playlist.id, it.toString()) } }
    }

    /** Closes the menu and runs [action] on the playlist's songs, when it has any. */
    fun withSongs(action: (List<MediaItem>) -> Unit): () -> Unit = {
        onDismiss()
        coroutineScope.launch {
            // Reads the stored songs once at tap time instead of using the collected list, which
            // may still be its empty start value.
            val songs = database.playlistSongs(playlist.id).first()
            // For an empty playlist the menu still closes, and nothing else happens.
            if (songs.isNotEmpty()) action(songs.map { it.toMediaMetadata().toMediaItem() })
        }
    }
    val share = withSongs { items ->
        val browseId = playlist.playlist.browseId
        // A playlist with a browseId shares its service page; otherwise each song's link goes on
        // its own line, so three songs give three lines.
        shareText(context, browseId?.let { "https://music.youtube.com/playlist?list=$it" } ?: items.joinToString("\n") { songLink(it.mediaId) })
    }

    // Confirming a new name closes the whole menu and writes the name in the background.
    if (showEditDialog) {
        TextFieldDialog(
            icon = slots.editIcon,
            title = slots.editPlaylistText,
            initialValue = playlist.playlist.name,
            onDone = { name ->
                onDismiss()
                query { renamePlaylist(playlist.id, name) }
            },
            onDismiss = { showEditDialog = false },
            cancelText = slots.cancelButtonText,
            okText = slots.okButtonText,
        )
    }
    // OK closes the whole menu and deletes the playlist in the background; Cancel only hides this
    // dialog.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            text = { Text(stringResource(R.string.delete_playlist_confirm, playlist.playlist.name)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        query { deletePlaylist(playlist.id) }
                    },
                    content = slots.confirmOkText,
                )
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog = false }, content = slots.confirmCancelText) },
        )
    }

    when {
        showThumbnailMenu -> CustomThumbnailMenu(
            onEdit = { pickCover.launch("image/*") },
            onRemove = { query { setPlaylistThumbnail(playlist.id, null) } },
            onDismiss = { showThumbnailMenu = false },
        )
        // Its rows only set flags, which open the cover menu or the rename dialog.
        showEditOptions -> PlaylistEditOptionMenu(
            onChangeCover = { showThumbnailMenu = true },
            onRename = { showEditDialog = true },
            onDismiss = { showEditOptions = false },
        )
        else -> {
            PlaylistListItem(playlist = playlist)
            HorizontalDivider()
            MenuColumn {
                MenuActions {
                    // Plays the songs in their stored order.
                    MenuAction(slots.playIcon, stringResource(R.string.play), withSongs { playerConnection.playQueue(ListQueue(it)) })
                    // Plays a shuffled copy of the list; the stored order is unchanged.
                    MenuAction(slots.shuffleIcon, stringResource(R.string.shuffle), withSongs { playerConnection.playQueue(ListQueue(it.shuffled())) })
                    MenuAction(slots.shareIcon, stringResource(R.string.share), share)
                }
                // The radio of the playlist's first song.
                MenuItem(slots.startRadioText, slots.radioIcon, withSongs { playerConnection.playQueue(YouTubeQueue.radio(it.first().metadata!!)) })
                // The player methods receive the media items directly, as built in withSongs.
                MenuItem(slots.playNextText, slots.playlistPlayIcon, withSongs(playerConnection::playNext))
                MenuItem(slots.addToQueueText, slots.queueMusicIcon, withSongs(playerConnection::addToQueue))
                // Only editable playlists get the edit row.
                if (playlist.playlist.isEditable) MenuItem(slots.editText, slots.editItemIcon) { showEditOptions = true }
                // The playlist's name appears in the removal confirmation, and its browseId
                // decides whether the advanced row shows.
                PlaylistDownloadRows(
                    songs.map { it.toMediaMetadata() },
                    playlist.playlist.name,
                    playlist.playlist.browseId,
                    slots.advanceDownloadText,
                    slots.downloadIcon,
                    slots.confirmCancelText,
                    slots.confirmOkText,
                )
                // Deleting always asks first.
                MenuItem(slots.deleteText, slots.deleteIcon) { showDeleteDialog = true }
                // The same action as the Share button above.
                MenuItem(slots.shareText, slots.shareItemIcon, share)
            }
        }
    }
}
