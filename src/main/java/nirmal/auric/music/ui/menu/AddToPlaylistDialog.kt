// The Compose compiler's holder of this file's lambdas would take the name of
// `ComposableSingletons$AddToPlaylistDialogKt`, which holds the dialog's texts.
@file:JvmName("AddToPlaylistDialogs")

package nirmal.auric.music.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.ui.component.PlaylistListItem

/**
 * Lists the playlists that songs can be added to; the chosen one gets the songs that [onGetSong]
 * names (stored by then) at its end, and the dialog closes. When some of them are in it already,
 * the Duplicates dialog offers to skip them, to add them anyway, or to go back; skipping when all
 * of them are there calls [onAllInPlaylist].
 */
@Composable
fun AddToPlaylistDialog(
    onGetSong: suspend (Playlist) -> List<String>,
    onDismiss: () -> Unit,
    onAllInPlaylist: () -> Unit = onDismiss,
) = ChoosePlaylistDialog(
    onGetSong = onGetSong,
    onDismiss = onDismiss,
    onAllInPlaylist = onAllInPlaylist,
    note = null,
    duplicatesTitle = `ComposableSingletons$AddToPlaylistDialogKt`.`lambda$1444166045`,
    skipText = `ComposableSingletons$AddToPlaylistDialogKt`.`lambda$1374587473`,
    addAnywayText = `ComposableSingletons$AddToPlaylistDialogKt`.`lambda$1901144648`,
    cancelText = `ComposableSingletons$AddToPlaylistDialogKt`.`lambda$1540684937`,
)

/**
 * [AddToPlaylistDialog] for songs of the streaming service, with a note under the playlists: a
 * synced playlist gets them on this device only.
 */
@Composable
fun AddToPlaylistDialogOnline(
    onGetSong: suspend (Playlist) -> List<String>,
    onDismiss: () -> Unit,
    onAllInPlaylist: () -> Unit = onDismiss,
) = ChoosePlaylistDialog(
    onGetSong = onGetSong,
    onDismiss = onDismiss,
    onAllInPlaylist = onAllInPlaylist,
    note = `ComposableSingletons$AddToPlaylistDialogOnlineKt`.`lambda$843003182`,
    duplicatesTitle = `ComposableSingletons$AddToPlaylistDialogOnlineKt`.`lambda$-2065480611`,
    skipText = `ComposableSingletons$AddToPlaylistDialogOnlineKt`.`lambda$-739714519`,
    addAnywayText = `ComposableSingletons$AddToPlaylistDialogOnlineKt`.`lambda$1564235026`,
    cancelText = `ComposableSingletons$AddToPlaylistDialogOnlineKt`.`lambda$-1559523599`,
)

/**
 * The shared body of both dialogs, which differ only in the note and texts they pass. A tap on a
 * playlist works out the duplicates and adds the songs at once when there are none. Otherwise it
 * stores the playlist and songs in choice, which opens the Duplicates dialog over the list.
 */
@Composable
private fun ChoosePlaylistDialog(
    onGetSong: suspend (Playlist) -> List<String>,
    onDismiss: () -> Unit,
    onAllInPlaylist: () -> Unit,
    note: (@Composable LazyItemScope.() -> Unit)?,
    duplicatesTitle: @Composable () -> Unit,
    skipText: @Composable RowScope.() -> Unit,
    addAnywayText: @Composable RowScope.() -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
) {
    val database = LocalDatabase.current
    val query = rememberDatabaseQuery()
    val coroutineScope = rememberCoroutineScope()
    // Only editable playlists are listed. The list starts empty and fills when the database
    // answers.
    val playlists by remember { database.editablePlaylists() }.collectAsState(emptyList())
    // The playlist chosen and the songs for it, while the Duplicates dialog asks.
    var choice by remember { mutableStateOf<Pair<Playlist, List<String>>?>(null) }
    // This is set on every tap, before choice, so the Duplicates dialog reads the count for the
    // playlist it asks about.
    var duplicates by remember { mutableStateOf(emptyList<String>()) }

    // It dismisses the dialog before starting the write through query.
    fun add(
        playlist: Playlist,
        songIds: List<String>,
    ) {
        onDismiss()
        query { addToPlaylist(playlist.id, songIds) }
    }

    ListDialog(onDismiss = onDismiss) {
        items(
            count = playlists.size,
            key = ItemKeyAt({ (it as Playlist).id }, playlists),
            contentType = ItemContentTypeAt({ Playlist::class }, playlists),
        ) { index ->
            val playlist = playlists[index]
            PlaylistListItem(
                playlist = playlist,
                modifier = Modifier.clickable {
                    // Each tap starts its own coroutine. onGetSong is suspending, and the
                    // playlist's song ids are read on the IO dispatcher.
                    coroutineScope.launch {
                        val songIds = onGetSong(playlist)
                        val inPlaylist = withContext(Dispatchers.IO) { database.playlistSongIds(playlist.id) }.toSet()
                        // For example, songs a, b and c with b already in the playlist give
                        // duplicates [b], so the Duplicates dialog opens with a count of 1.
                        duplicates = songIds.filter { it in inPlaylist }
                        if (duplicates.isEmpty()) add(playlist, songIds) else choice = playlist to songIds
                    }
                },
            )
        }
        // The note, when one is given, is the list's last item, below the playlists.
        note?.let { item(content = it) }
    }
    // Skip adds the rest in their order, so a, b, c minus b adds a and c. If all of them were
    // duplicates, nothing is added and onAllInPlaylist runs instead of a dismiss. Add anyway adds
    // all three, b a second time. Dismissing or cancelling only clears choice, so the playlist
    // list stays open.
    choice?.let { (playlist, songIds) ->
        AlertDialog(
            onDismissRequest = { choice = null },
            title = duplicatesTitle,
            text = { Text(pluralStringResource(R.plurals.duplicates_description, duplicates.size, duplicates.size)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        choice = null
                        val rest = songIds - duplicates.toSet()
                        if (rest.isEmpty()) onAllInPlaylist() else add(playlist, rest)
                    },
                    content = skipText,
                )
                TextButton(
                    onClick = {
                        choice = null
                        add(playlist, songIds)
                    },
                    content = addAnywayText,
                )
            },
            dismissButton = { TextButton(onClick = { choice = null }, content = cancelText) },
        )
    }
}
