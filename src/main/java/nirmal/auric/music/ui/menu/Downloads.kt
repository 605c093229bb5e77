/*
 * Download rows shared by the menus. rememberDownloadState collects the download tracker's flow
 * into one integer state through DownloadStateCollector. DownloadMenuItem reads that state to pick
 * the look and action of its row. PlaylistDownloadRows wraps the row with a confirmation dialog
 * for removal and with the advanced playlist download dialog, each opened by a flag of its own.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.media3.exoplayer.offline.Download
import nirmal.auric.music.LocalDownloadUtil
import nirmal.auric.music.R
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.AdvancedPlaylistDownloadDialog

// The download rows that the menus share, and the confirm before several downloads are removed.

/** The download state of [songIds] together, a `Download.STATE_*`, kept current with the downloads. */
@Composable
fun rememberDownloadState(songIds: List<String>): Int {
    val downloadUtil = LocalDownloadUtil.current
    // Starts as STATE_STOPPED, so until the collector first writes, the row shows the download
    // look.
    val state = remember { mutableIntStateOf(Download.STATE_STOPPED) }
    // Effect keys are compared with equals, so an equal list built anew on each composition keeps
    // the collection running. A list with different ids restarts it, while the state keeps its old
    // value until the new collector writes.
    LaunchedEffect(songIds) { downloadUtil.downloads.collect(DownloadStateCollector(songIds, state)) }
    return state.intValue
}

/**
 * The download row of a menu over [songs], in the look of their state: [removeText] and
 * [offlineIcon] once all are downloaded, whose tap runs [onRemove] (by default it removes them);
 * [downloadingText] and [downloadingIcon] while they download, whose tap stops them; else
 * [downloadText] and [downloadIcon], whose tap downloads them.
 */
@Composable
internal fun DownloadMenuItem(
    songs: List<MediaMetadata>,
    removeText: @Composable () -> Unit,
    offlineIcon: @Composable () -> Unit,
    downloadingText: @Composable () -> Unit,
    downloadingIcon: @Composable () -> Unit,
    downloadText: @Composable () -> Unit,
    downloadIcon: @Composable () -> Unit,
    onRemove: (() -> Unit)? = null,
) {
    val downloadUtil = LocalDownloadUtil.current
    val ids = songs.map { it.id }
    // Any other state, such as queued, stopped or failed, falls through to the download look.
    when (rememberDownloadState(ids)) {
        // A caller's onRemove replaces the direct removal; PlaylistDownloadRows uses this to ask
        // first.
        Download.STATE_COMPLETED -> MenuItem(removeText, offlineIcon, onRemove ?: { downloadUtil.remove(ids) })
        // A tap during download calls remove on the same ids.
        Download.STATE_DOWNLOADING -> MenuItem(downloadingText, downloadingIcon) { downloadUtil.remove(ids) }
        else -> MenuItem(downloadText, downloadIcon) { downloadUtil.download(songs) }
    }
}

/** Asks ([text], with [cancelText] and [okText]) before the downloads of [songIds] are removed; OK then runs [onRemoved]. */
@Composable
fun RemoveDownloadsDialog(
    songIds: List<String>,
    text: @Composable ColumnScope.() -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
    okText: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onRemoved: () -> Unit = {},
) {
    val downloadUtil = LocalDownloadUtil.current
    // OK closes the dialog, then removes the downloads, then runs onRemoved, in that order; Cancel
    // and a tap outside only call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Column(content = text) },
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    downloadUtil.remove(songIds)
                    onRemoved()
                },
                content = okText,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelText) },
    )
}

/**
 * The download rows of a playlist's menu over its [songs]: the download row, whose Remove
 * download asks first (with [cancelText] and [okText]), then, for a playlist of the streaming
 * service ([browseId]), [advanceText] with [advanceIcon], which opens the advanced playlist
 * download.
 */
@Composable
internal fun PlaylistDownloadRows(
    songs: List<MediaMetadata>,
    name: String,
    browseId: String?,
    advanceText: @Composable () -> Unit,
    advanceIcon: @Composable () -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
    okText: @Composable RowScope.() -> Unit,
) {
    var showAdvancedDownload by remember { mutableStateOf(false) }
    var showRemoveDownloads by remember { mutableStateOf(false) }
    // The advanced dialog needs a browseId, so it never opens for a playlist without one; closing
    // it clears the flag.
    if (showAdvancedDownload && browseId != null) AdvancedPlaylistDownloadDialog(browseId) { showAdvancedDownload = false }
    if (showRemoveDownloads) {
        // The confirmation names the playlist, and closing it clears the flag; onRemoved keeps its
        // empty default.
        RemoveDownloadsDialog(songs.map { it.id }, { Text(stringResource(R.string.remove_download_playlist_confirm, name)) }, cancelText, okText, { showRemoveDownloads = false })
    }
    // The trailing lambda is passed as onRemove, so a tap on a fully downloaded playlist sets the
    // flag and opens the confirmation instead of removing.
    DownloadMenuItem(songs, removeDownloadErrorText, offlineButtonIcon, downloadingButtonText, downloadingButtonProgress, actionDownloadButtonText, downloadButtonIcon) {
        showRemoveDownloads = true
    }
    // Shown only for playlists that have a browseId.
    if (browseId != null) MenuItem(advanceText, advanceIcon) { showAdvancedDownload = true }
}
