/*
 * Builds the menu for a stored song as Compose UI: a header row showing the song, a bar of edit,
 * add-to-playlist and share actions, then rows for downloading, queueing, removing and navigating.
 * SongMenu remembers five flags, each deciding whether one dialog is drawn above the menu. Each
 * action either sets one of these flags or calls onDismiss and then works through the player
 * connection, a database query, the share helper or the nav controller. The small top-level
 * composables fill the icon and label slots of these rows and dialogs. AlreadyInPlaylistDialog
 * shows a close row above whatever list content it is given.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.listThumbnailSize
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Event
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.PlaylistSongMap
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.ui.component.AdvancedDownloadDialog
import nirmal.auric.music.ui.component.SongListItem

// ─── General Song Menu ──────────────────────────────

// Edit Song
@Composable fun editIcon() = Icon(painterResource(R.drawable.edit), null)
@Composable fun editSongText() = Text(stringResource(R.string.edit_song))
@Composable fun alreadyInPlaylistText() = Text(stringResource(R.string.already_in_playlist))

/**
 * Drawn at the list thumbnail size and tinted with onBackground, so the close row's image matches
 * the thumbnails of the song rows below it.
 */
@Composable fun closeIconImage() = Image(
    painter = painterResource(R.drawable.close),
    contentDescription = null,
    modifier = Modifier.size(listThumbnailSize),
    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
)

// Select Artist
@Composable fun LazyItemScope.selectArtistHeader() = Text(
    text = "Select Artist",
    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
)
/**
 * Separates the "Select Artist" header from the first artist row in the artist dialog.
 */
@Composable fun LazyItemScope.sectionSpacer() = Spacer(Modifier.height(8.dp))

// Song List Item
@Composable fun RowScope.songListItemContent() {}

// Song Menu Edit
@Composable fun editIconTinted() = Icon(painterResource(R.drawable.edit), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Add to Playlist
@Composable fun playlistAddIcon() = Icon(painterResource(R.drawable.playlist_add), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Share
@Composable fun shareIcon() = Icon(painterResource(R.drawable.share), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Download
@Composable fun removeDownloadText() = Text(stringResource(R.string.remove_download), color = MaterialTheme.colorScheme.error)
/**
 * These slots are passed to DownloadMenuItem in this order: remove label, offline icon,
 * downloading label, progress indicator, download label, download icon.
 */
@Composable fun offlineIcon() = Icon(painterResource(R.drawable.offline), null)
@Composable fun downloadingText() = Text(stringResource(R.string.downloading))
/**
 * A small 24dp spinner with a 2dp stroke, sized to sit in an icon slot while a download runs.
 */
@Composable fun downloadProgressIndicator() = CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
@Composable fun actionDownloadText() = Text(stringResource(R.string.action_download))
@Composable fun downloadIcon() = Icon(painterResource(R.drawable.download), null)

// Play Next
@Composable fun playNextText() = Text(stringResource(R.string.play_next))
@Composable fun playlistPlayIcon() = Icon(painterResource(R.drawable.playlist_play), null)

// Add to Queue
@Composable fun addToQueueText() = Text(stringResource(R.string.add_to_queue))
@Composable fun queueMusicIcon() = Icon(painterResource(R.drawable.queue_music), null)

// Remove from History
@Composable fun removeFromHistoryText() = Text(stringResource(R.string.remove_from_history))
@Composable fun removeFromHistoryIcon() = Icon(painterResource(R.drawable.delete), null)

// Remove from Playlist
@Composable fun removeFromPlaylistText() = Text(stringResource(R.string.remove_from_playlist))
@Composable fun removeFromPlaylistIcon() = Icon(painterResource(R.drawable.delete), null)

// Remove from Cache
@Composable fun removeFromCacheText() = Text(stringResource(R.string.remove_from_cache))
@Composable fun removeFromCacheIcon() = Icon(painterResource(R.drawable.delete), null)

// View Artist
@Composable fun viewArtistText() = Text(stringResource(R.string.view_artist))
@Composable fun artistIcon() = Icon(painterResource(R.drawable.artist), null)

// View Album
@Composable fun viewAlbumText() = Text(stringResource(R.string.view_album))
@Composable fun albumIcon() = Icon(painterResource(R.drawable.album), null)

// Refetch / Details
@Composable fun refetchText() = Text(stringResource(R.string.refetch))
@Composable fun detailsText() = Text(stringResource(R.string.details))
@Composable fun infoIcon() = Icon(painterResource(R.drawable.info), null)

// ─── The menu ──────────────────────────────

/**
 * The menu of a stored song. [event] is the play it was opened from in the history, and
 * [playlistSong] its entry in the playlist it was opened from; each adds the row that removes
 * it; [isFromCache] (opened from the list of cached songs) adds the row that drops its stream
 * from the player cache. [playlistBrowseId] (the synced playlist it was opened from) is for the
 * rows that account sync brings.
 */
@Composable
fun SongMenu(
    song: Song,
    event: Event? = null,
    navController: NavController,
    playlistSong: PlaylistSongMap? = null,
    playlistBrowseId: String? = null,
    onDismiss: () -> Unit,
    isFromCache: Boolean = false,
) {
    // Used only by the share action.
    val context = LocalContext.current
    // Without a player connection the composable returns early and draws nothing, so none of the
    // dialogs or rows appear.
    val playerConnection = LocalPlayerConnection.current ?: return
    val query = rememberDatabaseQuery()
    var showEditDialog by remember { mutableStateOf(false) }
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    var showErrorPlaylistAddDialog by remember { mutableStateOf(false) }
    // Held as a MutableState object rather than a delegated var because it is passed to
    // ArtistItemContent and viewArtist, which need to read or clear it themselves.
    val showSelectArtistDialog = remember { mutableStateOf(false) }
    var showAdvancedDownload by remember { mutableStateOf(false) }

    // The dialog gets this song's media metadata, and its close callback only clears the flag.
    if (showAdvancedDownload) AdvancedDownloadDialog(song.toMediaMetadata()) { showAdvancedDownload = false }
    if (showEditDialog) {
        // onDone closes the whole menu before the rename query runs, while onDismiss only hides
        // this dialog and leaves the menu open.
        TextFieldDialog(
            icon = { editIcon() },
            title = { editSongText() },
            initialValue = song.song.title,
            onDone = { title ->
                onDismiss()
                query { renameSong(song.id, title) }
            },
            onDismiss = { showEditDialog = false },
        )
    }
    if (showChoosePlaylistDialog) {
        // Both playlist dialogs ask which song ids to add; here the answer is always the single id
        // of this song, whatever playlist is chosen.
        val onGetSong: suspend (Playlist) -> List<String> = { listOf(song.id) }
        val close = { showChoosePlaylistDialog = false }
        // Used when every song is already in the chosen playlist: it hides the chooser and shows
        // the notice in the same step, so the two dialogs never stack.
        val notice = {
            showChoosePlaylistDialog = false
            showErrorPlaylistAddDialog = true
        }
        // A song of the streaming service may go into a synced playlist; a file of the device not.
        if (song.song.isLocal) {
            AddToPlaylistDialog(onGetSong = onGetSong, onDismiss = close, onAllInPlaylist = notice)
        } else {
            AddToPlaylistDialogOnline(onGetSong = onGetSong, onDismiss = close, onAllInPlaylist = notice)
        }
    }
    if (showErrorPlaylistAddDialog) {
        // Typed as List<Any> because ItemKeyAt and ContentTypeAt work on untyped items; the key
        // lambda casts each item back to Song to read its id.
        val songs = listOf<Any>(song)
        AlreadyInPlaylistDialog(onDismiss = { showErrorPlaylistAddDialog = false }) {
            // Exactly one row, keyed by the song's id, drawn below the notice's close row.
            items(count = 1, key = ItemKeyAt({ (it as Song).id }, songs), contentType = ContentTypeAt(DefaultContentType, songs)) {
                SongItemContent(songs)(this, it)
            }
        }
    }
    // Opened through the shared flag, either by viewArtist or by an artist row, and closed by
    // clearing it.
    if (showSelectArtistDialog.value) {
        ListDialog(onDismiss = { showSelectArtistDialog.value = false }) {
            item { selectArtistHeader() }
            item { sectionSpacer() }
            // One row per artist, keyed by the artist id, drawn after the header and spacer items;
            // the artist rows get the flag and onDismiss so they can close the dialog and the
            // menu.
            items(
                count = song.artists.size,
                key = ItemKeyAt({ (it as ArtistEntity).id }, song.artists),
                contentType = ContentTypeAt(NullContentType(), song.artists),
            ) { ArtistItemContent(song.artists, navController, showSelectArtistDialog, onDismiss)(this, it) }
        }
    }

    // The trailing slot is filled with an empty composable, so the header row shows no trailing
    // content.
    SongListItem(song = song, trailingContent = { songListItemContent() })
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            // Opens the rename dialog and leaves the menu open underneath.
            MenuAction({ editIconTinted() }, stringResource(R.string.edit)) { showEditDialog = true }
            MenuAction({ playlistAddIcon() }, stringResource(R.string.add_to_playlist)) { showChoosePlaylistDialog = true }
            // Share closes the menu first, then sends the link built from the song id through the
            // context.
            MenuAction({ shareIcon() }, stringResource(R.string.share)) {
                onDismiss()
                shareText(context, songLink(song.id))
            }
        }
        // Device files have no download rows; both the plain download control and the advanced
        // download dialog are offered only for streamed songs.
        if (!song.song.isLocal) {
            DownloadMenuItem(listOf(song.toMediaMetadata()), { removeDownloadText() }, { offlineIcon() }, { downloadingText() }, { downloadProgressIndicator() }, { actionDownloadText() }, { downloadIcon() })
            // Reuses the label and icon slots from the playlist menu's file for the advanced
            // download row.
            MenuItem(PlaylistMenuKt.advanceDownloadText, PlaylistMenuKt.downloadIcon) { showAdvancedDownload = true }
        }
        MenuItem({ playNextText() }, { playlistPlayIcon() }) {
            onDismiss()
            // The song is turned into media metadata and then a media item, and wrapped in a
            // one-item list because playNext takes a list.
            playerConnection.playNext(listOf(song.toMediaMetadata().toMediaItem()))
        }
        MenuItem({ addToQueueText() }, { queueMusicIcon() }) {
            onDismiss()
            // Same conversion as play next, but the item is appended to the end of the queue.
            playerConnection.addToQueue(listOf(song.toMediaMetadata().toMediaItem()))
        }
        // Only shown when the menu was opened from a history entry.
        if (event != null) {
            MenuItem({ removeFromHistoryText() }, { removeFromHistoryIcon() }) {
                onDismiss()
                // Deletes only this one play event by its id; the song row itself is not touched.
                query { deleteEvent(event.id) }
            }
        }
        if (playlistSong != null) {
            MenuItem({ removeFromPlaylistText() }, { removeFromPlaylistIcon() }) {
                onDismiss()
                // Removes only this playlist entry; other entries of the same song, in this or
                // other playlists, are not touched.
                query { removeFromPlaylist(listOf(playlistSong)) }
            }
        }
        if (isFromCache) {
            MenuItem({ removeFromCacheText() }, { removeFromCacheIcon() }) {
                onDismiss()
                // The player cache that MusicService reads through, the one the list of cached songs reads.
                playerConnection.service.playerCache.removeResource(song.id)
            }
        }
        // With an empty artist list the row is hidden, so viewArtist is never called with no
        // artists.
        if (song.artists.isNotEmpty()) {
            MenuItem({ viewArtistText() }, { artistIcon() }) {
                // Unlike the other rows, this one does not call onDismiss itself; it hands
                // onDismiss and the select-artist flag to viewArtist, leaving the closing to that
                // function.
                viewArtist(song.artists, navController, showSelectArtistDialog, onDismiss)
            }
        }
        (song.album?.id ?: song.song.albumId)?.let { albumId ->
            MenuItem({ viewAlbumText() }, { albumIcon() }) {
                // albumId is the joined album's id when there is one, else the albumId stored on
                // the song; when both are null the row is not shown at all.
                onDismiss()
                // Goes to the album route with the id appended, for example "album/abc" for an
                // albumId of "abc".
                navController.navigate("album/$albumId")
            }
        }
    }
}

/** The notice that all that was chosen is in the playlist already: a closing row over [songs]. */
@Composable
fun AlreadyInPlaylistDialog(
    onDismiss: () -> Unit,
    songs: LazyListScope.() -> Unit,
) = ListDialog(onDismiss = onDismiss) {
    // The close row is added before the given content, so it stays at the top; tapping it calls
    // the same onDismiss that closes the dialog.
    item { MenuItem({ alreadyInPlaylistText() }, { closeIconImage() }, onDismiss) }
    // Runs the caller's LazyListScope builder, which adds the rows for the songs already in the
    // playlist.
    songs()
}
