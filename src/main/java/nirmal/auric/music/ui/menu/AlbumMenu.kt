/*
 * Draws the sheet for one stored album and connects its taps to the player, the playlist dialogs,
 * the download row and artist navigation. The album's songs arrive from the database as a flow,
 * and every action reads the latest list when it runs, so before the first row arrives the actions
 * see no songs. Three flags choose which dialog shows: picking a playlist, reporting songs already
 * present, and picking one of several artists. Actions that leave the menu call onDismiss before
 * they act.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.LocalAlbumRadio
import nirmal.auric.music.ui.component.AlbumListItem
import nirmal.auric.music.ui.menu.ComposableSingletonsAlbumMenuKt as Slots

/** The menu of a stored album: its songs played, queued or added to a playlist, its artist's page. */
@Composable
fun AlbumMenu(
    album: Album,
    navController: NavController,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    // Without a player connection the menu draws nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    // Keyed on album.id, so a new query starts only for another album; the value stays null until
    // the first row is emitted.
    val albumWithSongs by remember(album.id) { database.albumWithSongs(album.id) }.collectAsState(null)
    val songs = albumWithSongs?.songs.orEmpty()
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    var showErrorPlaylistAddDialog by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegate, because viewArtist and
    // ArtistListContent receive it and set it themselves.
    val showSelectArtistDialog = remember { mutableStateOf(false) }

    // A function rather than a value, so the media items are built from the songs as they stand at
    // the moment of the tap.
    fun items() = songs.map { it.toMediaMetadata().toMediaItem() }

    /** Plays the album, in its order or [shuffled], then songs like its last one. */
    fun play(shuffled: Boolean) {
        // The menu closes even when nothing ends up playing.
        onDismiss()
        // Returns while the album is still loading or has no songs.
        val album = albumWithSongs?.takeIf { it.songs.isNotEmpty() } ?: return
        // Shuffling plays a copy of the album whose song list has been reordered; the stored album
        // is left as it is.
        playerConnection.playQueue(LocalAlbumRadio(if (shuffled) album.copy(songs = album.songs.shuffled()) else album))
    }

    if (showChoosePlaylistDialog) {
        // When every song is already in the chosen playlist, this dialog closes and the error
        // dialog opens in its place.
        AddToPlaylistDialog(
            onGetSong = { songs.map { it.id } },
            onDismiss = { showChoosePlaylistDialog = false },
            onAllInPlaylist = {
                showChoosePlaylistDialog = false
                showErrorPlaylistAddDialog = true
            },
        )
    }
    if (showErrorPlaylistAddDialog) {
        AlreadyInPlaylistDialog(onDismiss = { showErrorPlaylistAddDialog = false }) {
            // Lists the album's songs, keyed by song id.
            items(count = songs.size, key = ItemKeyProvider({ (it as Song).id }, songs), itemContent = SongListContent(songs))
        }
    }
    if (showSelectArtistDialog.value) {
        // Two fixed items come first, then one row per artist, keyed by artist id and all of one
        // content type.
        ListDialog(onDismiss = { showSelectArtistDialog.value = false }) {
            item(content = Slots.`lambda$837074141`)
            item(content = Slots.`lambda$1736254740`)
            items(
                count = album.artists.size,
                key = ItemKeyProvider({ (it as ArtistEntity).id }, album.artists),
                contentType = ItemContentTypeProvider(NullItemContentType, album.artists),
                itemContent = ArtistListContent(album.artists, navController, showSelectArtistDialog, onDismiss),
            )
        }
    }

    AlbumListItem(album = album, trailingContent = Slots.`lambda$-895932277`)
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            MenuAction(Slots.`lambda$-1402595159`, stringResource(R.string.play)) { play(shuffled = false) }
            MenuAction(Slots.`lambda$1827404906`, stringResource(R.string.shuffle)) { play(shuffled = true) }
            MenuAction(Slots.`lambda$762437675`, stringResource(R.string.share)) {
                onDismiss()
                // The link is built from the album id alone.
                shareText(context, "https://music.youtube.com/browse/${album.id}")
            }
        }
        MenuItem(Slots.`lambda$-1694727093`, Slots.`lambda$1272255567`) {
            onDismiss()
            // Queues every song in album order; an album that has not loaded queues an empty list.
            playerConnection.playNext(items())
        }
        MenuItem(Slots.`lambda$-1522313012`, Slots.`lambda$1444669648`) {
            onDismiss()
            playerConnection.addToQueue(items())
        }
        MenuItem(Slots.`lambda$-1349898931`, Slots.`lambda$1617083729`) { showChoosePlaylistDialog = true }
        // No onRemove is passed, so once every song is downloaded, a tap removes them at once
        // without asking.
        DownloadMenuItem(
            songs.map { it.toMediaMetadata() },
            Slots.`lambda$-1682587578`,
            Slots.`lambda$910322250`,
            Slots.`lambda$-1459215313`,
            Slots.`lambda$-753902285`,
            Slots.`lambda$1680983631`,
            Slots.`lambda$-550952621`,
        )
        // The row is hidden when the album has no artists. With exactly one artist viewArtist
        // navigates at once; with several it opens the dialog above.
        if (album.artists.isNotEmpty()) {
            MenuItem(Slots.`lambda$-1005070769`, Slots.`lambda$1961911891`) {
                viewArtist(album.artists, navController, showSelectArtistDialog, onDismiss)
            }
        }
    }
}
