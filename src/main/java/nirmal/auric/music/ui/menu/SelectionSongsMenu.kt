/*
 * Defines the label, icon and progress composables for menus, and two menus that act on a set of
 * selected songs: one for songs from a list or playlist, one for items in the player's queue. Each
 * menu turns the selection into media items once and wraps its actions in a local done helper,
 * which dismisses the menu, runs the action, then clears the selection. The Add to Playlist and
 * Remove Download entries only raise a remembered flag. The dialog composables called above
 * MenuColumn read that flag on the next composition and, when it is set, show a dialog that later
 * finishes through done or resets the flag.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Timeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.PlaylistSongMap
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue

/**
 * RowScope receiver lets it fill a button-style content slot; SelectionSongsMenu passes it to
 * RemoveDownloadsDialog as the cancel label.
 */
internal val cancelText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(android.R.string.cancel))
}

internal val okText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(android.R.string.ok))
}

/**
 * The confirm string is formatted with the literal "selection" as its argument; the ColumnScope
 * receiver lets it serve as the dialog's body content.
 */
internal val removeDownloadPlaylistConfirmText: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.remove_download_playlist_confirm, "selection"),
        modifier = Modifier.padding(horizontal = 18.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * The 28dp icons tinted onSurfaceVariant feed the large MenuActions row, while the small icons
 * further down keep Icon's default size and tint for the MenuItem rows.
 */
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

private val playlistAddIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val playText = @Composable {
    Text(text = stringResource(R.string.play))
}

internal val playIconSmall = @Composable {
    Icon(painter = painterResource(R.drawable.play), contentDescription = null)
}

internal val shuffleText = @Composable {
    Text(text = stringResource(R.string.shuffle))
}

internal val shuffleIconSmall = @Composable {
    Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null)
}

private val addToQueueText = @Composable {
    Text(text = stringResource(R.string.add_to_queue))
}

private val queueMusicIcon = @Composable {
    Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null)
}

private val addToPlaylistText = @Composable {
    Text(text = stringResource(R.string.add_to_playlist))
}

internal val playlistAddIconSmall = @Composable {
    Icon(painter = painterResource(R.drawable.playlist_add), contentDescription = null)
}

/**
 * Drawn in the theme's error colour, this label is handed to DownloadMenuItem in
 * SelectionSongsMenu.
 */
private val removeDownloadText = @Composable {
    Text(
        text = stringResource(R.string.remove_download),
        color = MaterialTheme.colorScheme.error
    )
}

private val offlineIcon = @Composable {
    Icon(painter = painterResource(R.drawable.offline), contentDescription = null)
}

private val downloadingText = @Composable {
    Text(text = stringResource(R.string.downloading))
}

/**
 * A 24dp spinner with a 2dp stroke, passed to DownloadMenuItem right after downloadingText.
 */
private val downloadingProgress = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}

internal val actionDownloadText = @Composable {
    Text(text = stringResource(R.string.action_download))
}

private val downloadIcon = @Composable {
    Icon(painter = painterResource(R.drawable.download), contentDescription = null)
}

internal val deleteText = @Composable {
    Text(text = stringResource(R.string.delete))
}

internal val deleteIcon = @Composable {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}

/**
 * Same text and layout as removeDownloadPlaylistConfirmText; SelectionMediaMetadataMenu passes
 * this one to its RemoveDownloadsDialog.
 */
internal val removeDownloadPlaylistConfirmDialogText: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.remove_download_playlist_confirm, "selection"),
        modifier = Modifier.padding(horizontal = 18.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}

internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(android.R.string.cancel))
}

internal val okButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(android.R.string.ok))
}

internal val deleteButtonText = @Composable {
    Text(text = stringResource(R.string.delete))
}

internal val deleteButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}

internal val playButtonText = @Composable {
    Text(text = stringResource(R.string.play))
}

internal val playButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.play), contentDescription = null)
}

internal val shuffleButtonText = @Composable {
    Text(text = stringResource(R.string.shuffle))
}

internal val shuffleButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null)
}

internal val addToQueueButtonText = @Composable {
    Text(text = stringResource(R.string.add_to_queue))
}

internal val queueMusicButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null)
}

internal val addToPlaylistButtonText = @Composable {
    Text(text = stringResource(R.string.add_to_playlist))
}

internal val playlistAddButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.playlist_add), contentDescription = null)
}

internal val likeAllText = @Composable {
    Text(text = stringResource(R.string.like_all))
}

internal val removeDownloadErrorText = @Composable {
    Text(
        text = stringResource(R.string.remove_download),
        color = MaterialTheme.colorScheme.error
    )
}

internal val offlineButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.offline), contentDescription = null)
}

internal val downloadingButtonText = @Composable {
    Text(text = stringResource(R.string.downloading))
}

internal val downloadingButtonProgress = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}

internal val actionDownloadButtonText = @Composable {
    Text(text = stringResource(R.string.action_download))
}

internal val downloadButtonIcon = @Composable {
    Icon(painter = painterResource(R.drawable.download), contentDescription = null)
}

/**
 * The menu of songs selected in a list; [songPosition], their entries when the list is a
 * playlist, adds Delete, which takes them out of it. [clearAction] ends the selection once an
 * action has run.
 */
@Composable
fun SelectionSongsMenu(
    songSelection: List<Song>,
    onDismiss: () -> Unit,
    clearAction: () -> Unit,
    songPosition: List<PlaylistSongMap>? = null,
) {
    // With no player connection provided, the menu returns before drawing anything, so none of its
    // actions can run.
    val playerConnection = LocalPlayerConnection.current ?: return
    val query = rememberDatabaseQuery()
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    // Built on every composition from the current selection; Play, Shuffle and Add to Queue all
    // share this one list.
    val items = songSelection.map { it.toMediaMetadata().toMediaItem() }
    // Order matters: the menu closes first, then the action runs, then the selection is cleared.
    // Play, for example, calls onDismiss, then playQueue with the items, then clearAction.
    val done = { action: () -> Unit ->
        onDismiss()
        action()
        clearAction()
    }
    val play = { done { playerConnection.playQueue(ListQueue(items)) } }
    // shuffled returns a new, randomly ordered list, so items keeps the selection order for Play
    // and Add to Queue.
    val shuffle = { done { playerConnection.playQueue(ListQueue(items.shuffled())) } }
    // This action skips done, so the menu and the selection stay as they are while the playlist
    // dialog is shown.
    val addToPlaylist = { showChoosePlaylistDialog = true }

    var showRemoveDownloadDialog by remember { mutableStateOf(false) }

    if (showChoosePlaylistDialog) {
        // The ids are mapped only when the dialog calls onGetSong; onDismiss just lowers the flag.
        AddToPlaylistDialog(onGetSong = { songSelection.map { it.id } }, onDismiss = { showChoosePlaylistDialog = false })
    }
    if (showRemoveDownloadDialog) {
        // The trailing lambda calls done with an empty action, so it only dismisses the menu and
        // clears the selection; the fifth argument lowers the flag.
        RemoveDownloadsDialog(songSelection.map { it.id }, removeDownloadPlaylistConfirmText, cancelText, okText, { showRemoveDownloadDialog = false }) { done {} }
    }
    // Play, Shuffle and Add to Playlist appear both as large actions and as list rows, and each
    // pair shares one lambda, so both rows behave the same.
    MenuColumn {
        MenuActions {
            MenuAction(playIcon, stringResource(R.string.play), play)
            MenuAction(shuffleIcon, stringResource(R.string.shuffle), shuffle)
            MenuAction(playlistAddIcon, stringResource(R.string.add_to_playlist), addToPlaylist)
        }
        MenuItem(playText, playIconSmall, play)
        MenuItem(shuffleText, shuffleIconSmall, shuffle)
        MenuItem(addToQueueText, queueMusicIcon) { done { playerConnection.addToQueue(items) } }
        MenuItem(addToPlaylistText, playlistAddIconSmall, addToPlaylist)
        // DownloadMenuItem receives metadata rather than media items; its trailing lambda only
        // sets the flag that shows RemoveDownloadsDialog on the next composition.
        DownloadMenuItem(songSelection.map { it.toMediaMetadata() }, removeDownloadText, offlineIcon, downloadingText, downloadingProgress, actionDownloadText, downloadIcon) {
            showRemoveDownloadDialog = true
        }
        // Delete is offered only when playlist entries were given and at least one exists; a null
        // or empty songPosition hides it.
        if (!songPosition.isNullOrEmpty()) {
            // Inside query's lambda, removeFromPlaylist receives the playlist entries themselves,
            // not song ids, so only those entries are removed.
            MenuItem(deleteText, deleteIcon) { done { query { removeFromPlaylist(songPosition) } } }
        }
    }
}

/**
 * The menu of songs selected in the queue; Delete takes [currentItems], their places in it, out
 * of it. Like all stores the songs and likes them.
 */
@Composable
fun SelectionMediaMetadataMenu(
    songSelection: List<MediaMetadata>,
    currentItems: List<Timeline.Window>,
    onDismiss: () -> Unit,
    clearAction: () -> Unit,
) {
    // Taken directly because onGetSong inserts the songs itself on Dispatchers.IO instead of going
    // through query.
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current ?: return
    val query = rememberDatabaseQuery()
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    var showRemoveDownloadDialog by remember { mutableStateOf(false) }
    // The items are already MediaMetadata, so they go straight to MediaItem with no Song
    // conversion.
    val items = songSelection.map { it.toMediaItem() }
    val done = { action: () -> Unit ->
        onDismiss()
        action()
        clearAction()
    }

    if (showChoosePlaylistDialog) {
        // onGetSong suspends. Each song is inserted on the IO dispatcher before the ids are
        // returned, so the rows exist by the time the dialog uses those ids.
        AddToPlaylistDialogOnline(
            onGetSong = {
                withContext(Dispatchers.IO) { songSelection.forEach(database::insert) }
                songSelection.map { it.id }
            },
            onDismiss = { showChoosePlaylistDialog = false },
        )
    }
    if (showRemoveDownloadDialog) {
        RemoveDownloadsDialog(songSelection.map { it.id }, removeDownloadPlaylistConfirmDialogText, cancelButtonText, okButtonText, { showRemoveDownloadDialog = false }) { done {} }
    }
    MenuColumn {
        // Delete shows only when the caller passes queue windows for the selection.
        if (currentItems.isNotEmpty()) {
            MenuItem(deleteButtonText, deleteButtonIcon) {
                // Indices are removed from highest to lowest so earlier removals don't shift later
                // ones. With windows at 2 and 5, index 5 goes first, then 2. In ascending order,
                // removing 2 would move the song at 5 to index 4, and the second call would remove
                // the wrong song.
                done { currentItems.map { it.firstPeriodIndex }.sortedDescending().forEach(playerConnection.player::removeMediaItem) }
            }
        }
        MenuItem(playButtonText, playButtonIcon) { done { playerConnection.playQueue(ListQueue(items)) } }
        MenuItem(shuffleButtonText, shuffleButtonIcon) { done { playerConnection.playQueue(ListQueue(items.shuffled())) } }
        MenuItem(addToQueueButtonText, queueMusicButtonIcon) { done { playerConnection.addToQueue(items) } }
        // Like Add to Playlist in the other menu, this skips done and keeps the menu and selection
        // until the dialog finishes.
        MenuItem(addToPlaylistButtonText, playlistAddButtonIcon) { showChoosePlaylistDialog = true }
        DownloadMenuItem(songSelection, removeDownloadErrorText, offlineButtonIcon, downloadingButtonText, downloadingButtonProgress, actionDownloadButtonText, downloadButtonIcon) {
            showRemoveDownloadDialog = true
        }
        // The favourite icon is built inline here with default size and tint, instead of using a
        // shared value.
        MenuItem(likeAllText, { Icon(painterResource(R.drawable.favorite), null) }) {
            // Each song is inserted before it is liked by id, so the like refers to a stored row;
            // all of this runs in one query call.
            done { query { songSelection.forEach { insert(it); like(it.id) } } }
        }
    }
}
