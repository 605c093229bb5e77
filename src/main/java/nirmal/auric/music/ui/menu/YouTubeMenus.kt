/*
 * Builds the long-press menus for streamed songs, artists and playlists, along with the helpers
 * they share. Each menu draws the item's own row and a divider, then a MenuColumn of actions.
 * Actions that leave the menu call onDismiss before handing media items to the PlayerConnection.
 * Add to playlist, Select Artist, advanced download and Select instead set remembered flags, which
 * draw their dialogs above the menu on the next composition. Songs from the service are written to
 * the database before their ids go into a local playlist. The playlist menu loads its songs while
 * it is open and can hand itself over to a menu of the songs the user picks.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.media3.common.MediaItem
import androidx.navigation.NavController
import com.echo.innertube.YouTube
import com.echo.innertube.models.Artist
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import com.echo.innertube.utils.completedLibrary
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.db.entities.ArtistEntity
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.db.entities.PlaylistEntity
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.AdvancedDownloadDialog
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.menu.ComposableSingletonsYouTubePlaylistMenuKt as PlaylistSlots
import nirmal.auric.music.ui.menu.`ComposableSingletons$YouTubeSongMenuKt` as SongSlots

// The menus of the streaming service's items but the album's (in YouTubeAlbumMenu.kt, beside its
// parts), and what they share. Not in a file named YouTubeSongMenu.kt: the Compose compiler names
// the class of a file's lambdas after the file (whatever its @JvmName), and that name is taken by
// `ComposableSingletons$YouTubeSongMenuKt`, which holds the song menu's texts and icons.

/** The menu of a song of the streaming service: play next, add to playlist or queue, share, download (plain or advanced), its artist's and album's pages. */
@Composable
fun YouTubeSongMenu(
    song: SongItem,
    navController: NavController,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Without a player connection the menu draws nothing at all, and it returns before any state
    // is remembered.
    val playerConnection = LocalPlayerConnection.current ?: return
    // Keyed on the song, so a different song rebuilds the list. Credited artists without an id are
    // dropped: a song crediting two artists, one of them without an id, yields a one-entry list.
    val artists = remember(song) { song.artists.toArtistEntities() }
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    // Held as a MutableState rather than a delegate, because SelectArtistDialog and viewArtist
    // take the state object itself to open or close the dialog.
    val showSelectArtistDialog = remember { mutableStateOf(false) }
    var showAdvancedDownload by remember { mutableStateOf(false) }

    // The dialog's dismiss callback only clears its flag, so the menu stays under it.
    if (showAdvancedDownload) AdvancedDownloadDialog(song.toMediaMetadata()) { showAdvancedDownload = false }
    if (showChoosePlaylistDialog) {
        // The song goes in as a one-entry list. onChoose keeps its default, so nothing runs before
        // the song is stored and added.
        AddSongItemsToPlaylistDialog(listOf(song), { showChoosePlaylistDialog = false }, { alreadyInPlaylistText() }, { closeIconImage() })
    }
    if (showSelectArtistDialog.value) {
        // Shown while the flag is set; the two SongSlots lambdas fill the dialog's header and
        // spacer rows.
        SelectArtistDialog(artists, navController, showSelectArtistDialog, onDismiss, SongSlots.`lambda$2076765151`, SongSlots.`lambda$1100035528`)
    }

    YouTubeListItem(item = song)
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            // Closes the menu first, then passes the single media item to playNext.
            MenuAction(SongSlots.`lambda$-2025728772`, stringResource(R.string.play_next)) {
                onDismiss()
                playerConnection.playNext(listOf(song.toMediaItem()))
            }
            MenuAction(SongSlots.`lambda$266927195`, stringResource(R.string.add_to_playlist)) { showChoosePlaylistDialog = true }
            MenuAction(SongSlots.`lambda$-1735384134`, stringResource(R.string.share)) {
                onDismiss()
                // The shared text is the link that songLink builds from the song's id.
                shareText(context, songLink(song.id))
            }
        }
        // The download row for this one song, passed as a one-entry metadata list with its six
        // slot lambdas from SongSlots.
        DownloadMenuItem(
            listOf(song.toMediaMetadata()),
            SongSlots.`lambda$2128370722`,
            SongSlots.`lambda$-228049250`,
            SongSlots.`lambda$-981598119`,
            SongSlots.`lambda$-2053426219`,
            SongSlots.`lambda$578224697`,
            SongSlots.`lambda$1666274229`,
        )
        // Opens the advanced download dialog without calling onDismiss, because the dialog is
        // drawn by this menu and would vanish with it.
        MenuItem(PlaylistMenuKt.advanceDownloadText, PlaylistMenuKt.downloadIcon) { showAdvancedDownload = true }
        MenuItem(SongSlots.`lambda$-427625927`, SongSlots.`lambda$-1630425419`) {
            onDismiss()
            // Same order as play next: dismiss first, then hand the one item to addToQueue.
            playerConnection.addToQueue(listOf(song.toMediaItem()))
        }
        // The artist row appears only when at least one credited artist has an id, since
        // toArtistEntities keeps only those.
        if (artists.isNotEmpty()) {
            MenuItem(SongSlots.`lambda$-656674465`, SongSlots.`lambda$431375067`) {
                // viewArtist is given the dialog state, the navigator and onDismiss, so the choice
                // between navigating and opening the dialog stays with it.
                viewArtist(artists, navController, showSelectArtistDialog, onDismiss)
            }
        }
        // The album row exists only when the song carries an album, and it navigates to the route
        // "album/<id>".
        song.album?.let { album ->
            MenuItem(SongSlots.`lambda$-973605593`, SongSlots.`lambda$1879186083`) {
                onDismiss()
                navController.navigate("album/${album.id}")
            }
        }
    }
}

/** The credited artists that have a page, as the Select Artist dialog lists them. */
internal fun List<Artist>.toArtistEntities() = mapNotNull { artist -> artist.id?.let { ArtistEntity(id = it, name = artist.name) } }

/**
 * Add to playlist for songs of the streaming service: they are stored, then added to the playlist
 * chosen; [onChoose] runs first. When all of them are in it already, the notice
 * ([alreadyInPlaylistText] with [closeIcon]) lists them.
 */
@Composable
internal fun AddSongItemsToPlaylistDialog(
    songs: List<SongItem>,
    onDismiss: () -> Unit,
    alreadyInPlaylistText: @Composable () -> Unit,
    closeIcon: @Composable () -> Unit,
    onChoose: suspend (Playlist) -> Unit = {},
) {
    val database = LocalDatabase.current
    // Set when the online dialog reports that every song is already in the chosen playlist; the
    // notice list then takes the dialog's place.
    var allInPlaylist by remember { mutableStateOf(false) }
    if (allInPlaylist) {
        ListDialog(onDismiss = onDismiss) {
            // The first row shows the notice, and tapping it closes the dialog; a row for each
            // song follows.
            item { MenuItem(alreadyInPlaylistText, closeIcon, onDismiss) }
            items(songs.size) { YouTubeListItem(songs[it]) }
        }
    } else {
        // onGetSong runs in order: onChoose, then one insert per song on the IO dispatcher, then
        // the ids are returned in the songs' order. So the rows exist in the database before their
        // ids are added. With two songs, that is two inserts and then [id1, id2].
        AddToPlaylistDialogOnline(
            onGetSong = { playlist ->
                onChoose(playlist)
                withContext(Dispatchers.IO) { songs.forEach { database.insert(it.toMediaMetadata()) } }
                songs.map { it.id }
            },
            onDismiss = onDismiss,
            onAllInPlaylist = { allInPlaylist = true },
        )
    }
}

/** An action on [songs] that closes the menu first; it does nothing while they have not loaded. */
internal fun songsAction(
    songs: List<SongItem>,
    onDismiss: () -> Unit,
    action: (List<MediaItem>) -> Unit,
): () -> Unit = {
    onDismiss()
    if (songs.isNotEmpty()) action(songs.map { it.toMediaItem() })
}

/** The Select Artist dialog of a streamed item's menu: [header] and [spacer] over the [artists]. */
@Composable
internal fun SelectArtistDialog(
    artists: List<ArtistEntity>,
    navController: NavController,
    showSelectArtistDialog: MutableState<Boolean>,
    onDismiss: () -> Unit,
    header: @Composable LazyItemScope.() -> Unit,
    spacer: @Composable LazyItemScope.() -> Unit,
) = ListDialog(onDismiss = { showSelectArtistDialog.value = false }) {
    // Closing this dialog only clears showSelectArtistDialog; onDismiss goes to the rows, and the
    // menu under the dialog stays open.
    item(content = header)
    item(content = spacer)
    // Rows are keyed by artist id, so the ids must be distinct, as a lazy list's keys must be.
    items(count = artists.size, key = ItemKeyAt({ (it as ArtistEntity).id }, artists)) {
        // ArtistItemContent builds the row content, which is then invoked with this item scope and
        // the row index.
        ArtistItemContent(artists, navController, showSelectArtistDialog, onDismiss)(this, it)
    }
}

/** The menu of an artist of the streaming service: its radio and its songs shuffled, when it has them, and share. */
@Composable
fun YouTubeArtistMenu(
    artist: ArtistItem,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val playerConnection = LocalPlayerConnection.current ?: return
    YouTubeListItem(item = artist)
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            // Start radio is offered only when the artist has a radio endpoint, and it plays a
            // YouTubeQueue built from that endpoint.
            artist.radioEndpoint?.let { endpoint ->
                MenuAction(PlaylistSlots.radioIcon, stringResource(R.string.start_radio)) {
                    onDismiss()
                    playerConnection.playQueue(YouTubeQueue(endpoint))
                }
            }
            // Shuffle follows the same pattern through the artist's shuffle endpoint, and is
            // absent without one.
            artist.shuffleEndpoint?.let { endpoint ->
                MenuAction(PlaylistSlots.shuffleIcon, stringResource(R.string.shuffle)) {
                    onDismiss()
                    playerConnection.playQueue(YouTubeQueue(endpoint))
                }
            }
            MenuAction(shareIcon, stringResource(R.string.share)) {
                onDismiss()
                // The shared link is the service's channel URL with the artist's id.
                shareText(context, "https://music.youtube.com/channel/${artist.id}")
            }
        }
    }
}

/**
 * The menu of a playlist of the streaming service. Its [songs], when the caller has not loaded
 * them, load as the menu opens; the work that outlives the menu runs on [coroutineScope] (the
 * screen's). Select lists the songs with check boxes, and OK turns the menu into the menu of
 * those chosen.
 */
@Composable
fun YouTubePlaylistMenu(
    playlist: PlaylistItem,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit,
    songs: List<SongItem> = emptyList(),
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current ?: return
    // Starts from the caller's songs and restarts when songs or the playlist id change. It fetches
    // only when that start is empty, and a failed fetch leaves an empty list, on which the song
    // actions do nothing.
    val allSongs by produceState(songs, playlist.id) {
        if (value.isEmpty()) value = YouTube.playlist(playlist.id).completedLibrary().getOrNull()?.songs.orEmpty()
    }
    // Null until the flow first emits, which keeps the save row hidden until the saved playlists
    // are known.
    val saved by remember { database.playlists(PlaylistSortType.CREATE_DATE) }.collectAsState(null)
    var showChoosePlaylistDialog by remember { mutableStateOf(false) }
    var showSelectDialog by remember { mutableStateOf(false) }
    // Check-box state for the Select dialog. It persists while the menu is open and is emptied by
    // the selection menu's clearAction.
    val selection = remember { mutableStateListOf<MediaMetadata>() }
    // Once this is non-null, the whole menu is replaced by the selection menu.
    var selected by remember { mutableStateOf<List<MediaMetadata>?>(null) }

    // Each call wraps the allSongs of this composition, so actions built before the songs loaded
    // are rebuilt on the recomposition that follows the load.
    val withSongs = { action: (List<MediaItem>) -> Unit -> songsAction(allSongs, onDismiss, action) }

    if (showChoosePlaylistDialog) {
        // onChoose first adds the remote playlist to the target through AddPlaylistToPlaylist on
        // the screen's scope. Only after that are the loaded songs stored and their ids returned.
        AddSongItemsToPlaylistDialog(allSongs, { showChoosePlaylistDialog = false }, PlaylistSlots.alreadyInPlaylistText, PlaylistSlots.closeIcon) { target ->
            AddPlaylistToPlaylist(target, playlist.id)(coroutineScope)
        }
    }
    if (showSelectDialog) {
        // The metadata is rebuilt from allSongs on each composition while the dialog is open.
        val metadata = allSongs.map { it.toMediaMetadata() }
        AlertDialog(
            onDismissRequest = { showSelectDialog = false },
            title = { Text(playlist.title) },
            text = { LazyColumn { items(metadata.size) { MetadataItemContent(metadata, selection)(this, it) } } },
            confirmButton = {
                TextButton(
                    onClick = {
                        showSelectDialog = false
                        selected = selection.toList()
                    },
                    enabled = selection.isNotEmpty(),
                    content = PlaylistSlots.okButtonText,
                )
            },
            dismissButton = { TextButton(onClick = { showSelectDialog = false }, content = PlaylistSlots.cancelButtonText) },
        )
    }

    // After OK, the selection menu draws instead, and the return keeps the normal menu from
    // drawing under it. The list is a snapshot, so later clears don't empty it.
    selected?.let {
        SelectionMediaMetadataMenu(songSelection = it, currentItems = emptyList(), onDismiss = onDismiss, clearAction = selection::clear)
        return
    }
    YouTubeListItem(item = playlist)
    HorizontalDivider()
    MenuColumn {
        MenuActions {
            MenuAction(PlaylistSlots.playIcon, stringResource(R.string.play)) {
                onDismiss()
                // Plays from the playlist's id rather than the loaded songs, so Play works before
                // or without the load.
                playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = playlist.id)))
            }
            // Shuffles a copy of the loaded songs into a ListQueue; with none loaded, it only
            // closes the menu.
            MenuAction(PlaylistSlots.shuffleIcon, stringResource(R.string.shuffle), withSongs { playerConnection.playQueue(ListQueue(it.shuffled())) })
            MenuAction(PlaylistSlots.radioIcon, stringResource(R.string.start_radio)) {
                onDismiss()
                // The radio is seeded from the first song. With no songs, the menu still closes
                // and nothing plays.
                allSongs.firstOrNull()?.let { playerConnection.playQueue(YouTubeQueue.radio(it.toMediaMetadata())) }
            }
        }
        MenuItem(PlaylistSlots.playNextText, PlaylistSlots.playNextIcon, withSongs(playerConnection::playNext))
        MenuItem(PlaylistSlots.addToQueueText, PlaylistSlots.addToQueueIcon) {
            onDismiss()
            // Launched on the screen's scope so the queueing outlives the menu, which closes
            // first.
            coroutineScope.launch { AddSongsToQueue(allSongs, playlist, playerConnection)(this) }
        }
        MenuItem(PlaylistSlots.addToPlaylistText, PlaylistSlots.addToPlaylistIcon) { showChoosePlaylistDialog = true }
        // Shown only when the saved playlists have loaded and none of them has this playlist's
        // browse id; while saved is null, the comparison with true hides the row.
        if (saved?.none { it.playlist.browseId == playlist.id } == true) {
            MenuItem({ Text(stringResource(R.string.save_to_library)) }, { Icon(painterResource(R.drawable.library_music), null) }) {
                onDismiss()
                coroutineScope.launch(Dispatchers.IO) {
                    // The local id is "LP" followed by a random UUID. The copy is not editable,
                    // keeps the remote id as its browse id and is bookmarked at the current local
                    // time.
                    val entity = PlaylistEntity(
                        id = "LP${UUID.randomUUID()}",
                        name = playlist.title,
                        browseId = playlist.id,
                        isEditable = false,
                        bookmarkedAt = LocalDateTime.now(),
                    )
                    // The playlist row is inserted before its songs are imported on the same IO
                    // coroutine.
                    database.insert(entity)
                    ImportPlaylistSongs(allSongs, database, playlist, entity)(this)
                }
            }
        }
        // Until the songs load, the download rows get an empty metadata list.
        PlaylistDownloadRows(
            allSongs.map { it.toMediaMetadata() },
            playlist.title,
            playlist.id,
            PlaylistSlots.advanceDownloadText,
            PlaylistSlots.advanceDownloadIcon,
            PlaylistSlots.cancelButtonText,
            PlaylistSlots.okButtonText,
        )
        MenuItem(PlaylistSlots.shareText, PlaylistSlots.shareIcon) {
            onDismiss()
            shareText(context, "https://music.youtube.com/playlist?list=${playlist.id}")
        }
        // Select opens the check-box dialog; the menu stays open beneath it.
        MenuItem(PlaylistSlots.selectText, PlaylistSlots.selectIcon) { showSelectDialog = true }
    }
}
