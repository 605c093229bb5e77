/*
 * Searches the local library as the query changes and lists the results in one lazy list. The
 * screen pushes the query into the view model and draws its result once one exists. group adds a
 * title and keyed rows for each kind with hits and skips kinds with none. Tapping a song plays all
 * found songs starting from it, or toggles playback if it is already the current track.
 */
package nirmal.auric.music.ui.screens.search

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.LibraryAlbumListItem
import nirmal.auric.music.ui.component.LibraryArtistListItem
import nirmal.auric.music.ui.component.LibraryPlaylistListItem
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.screens.NavigationTitle
import nirmal.auric.music.ui.screens.search.`ComposableSingletons$LocalSearchScreenKt` as Slots
import nirmal.auric.music.viewmodels.LocalSearchViewModel

/**
 * The library's songs, albums, artists and playlists whose names hold [query], each kind under its
 * title: a tap on a song plays the songs found from it, a tap on another item opens its page, a
 * row's ⋮ opens its menu. Nothing found shows "No results found".
 */
@Composable
fun LocalSearchScreen(
    query: String,
    navController: NavController,
    viewModel: LocalSearchViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    val isPlaying by playerConnection.isPlaying.collectAsState()
    // The effect reruns only when query changes, which pushes each new query into the view model.
    LaunchedEffect(query) { viewModel.query.value = query }
    val result by viewModel.result.collectAsState()
    // Before the view model has any result the screen draws nothing.
    val found = result ?: return

    LazyColumn {
        // Row keys are prefixed by kind, so a song and an album with the same id do not clash in
        // the one list.
        group(R.string.songs, found.songs, { "song/${it.id}" }) { song ->
            SongListItem(
                song = song,
                isActive = song.id == mediaMetadata?.id,
                isPlaying = isPlaying,
                trailingContent = {
                    IconButton(
                        onClick = { menuState.show { SongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) } },
                        content = Slots.`lambda$805826607`,
                    )
                },
                modifier = Modifier.clickable {
                    // Tapping the track that is already current pauses or resumes it instead of
                    // starting it over.
                    if (song.id == mediaMetadata?.id) {
                        playerConnection.player.togglePlayPause()
                    } else {
                        // Otherwise every found song is queued, starting at the tapped one; for
                        // example, tapping the third result gives startIndex 2.
                        playerConnection.playQueue(ListQueue(found.songs.map { it.toMediaMetadata().toMediaItem() }, startIndex = found.songs.indexOf(song)))
                    }
                },
            )
        }
        group(R.string.albums, found.albums, { "album/${it.id}" }) { album ->
            LibraryAlbumListItem(navController, menuState, album, isActive = album.id == mediaMetadata?.album?.id, isPlaying = isPlaying)
        }
        group(R.string.artists, found.artists, { "artist/${it.id}" }) { LibraryArtistListItem(navController, menuState, coroutineScope, it) }
        group(R.string.playlists, found.playlists, { "playlist/${it.id}" }) { LibraryPlaylistListItem(navController, menuState, coroutineScope, it) }
        // This item is added only when found.isEmpty. Empty kinds add no rows, so in that case it
        // is the list's only item.
        if (found.isEmpty) item(content = Slots.`lambda$-28501922`)
    }
}

/** A kind of items found, under its [title]; nothing when none was found. */
private fun <T> LazyListScope.group(
    @StringRes title: Int,
    items: List<T>,
    key: (T) -> String,
    row: @Composable LazyItemScope.(T) -> Unit,
) {
    // A kind with no hits adds neither its title nor any rows.
    if (items.isEmpty()) return
    // The title's key is the string resource id, an Int, so it cannot equal any row key, which are
    // all prefixed strings.
    item(key = title) { NavigationTitle(stringResource(title)) }
    items(items, key = key, itemContent = row)
}
