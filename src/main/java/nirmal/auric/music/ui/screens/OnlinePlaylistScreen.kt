/*
 * Draws one playlist of the streaming service as a single LazyColumn fed by two view-model flows.
 * playlistPage stays null until the page arrives, and dbPlaylist is null while the playlist is not
 * stored in the library. Each recomposition rebuilds the rows from these two values: the back
 * header always, then either placeholders or the playlist header followed by one row per loaded
 * song. All playback goes through the player connection.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.WatchEndpoint
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.screens.library.rememberNowPlaying
import nirmal.auric.music.viewmodels.OnlinePlaylistViewModel

/**
 * A playlist of the streaming service: its title and author with Play, Shuffle, its radio and
 * saving it to the library (or taking it out), then its songs (a tap plays the playlist from that
 * song, the ⋮ or a long press opens the song's menu); rows of placeholders while it loads.
 */
@Composable
fun OnlinePlaylistScreen(
    navController: NavController,
    viewModel: OnlinePlaylistViewModel = hiltViewModel(),
) {
    // Without a player connection nothing is drawn, not even the back header.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val (mediaMetadata, isPlaying) = rememberNowPlaying()
    val playlistPage by viewModel.playlistPage.collectAsState()
    val dbPlaylist by viewModel.dbPlaylist.collectAsState()
    // A local copy of the delegated state, because Kotlin can't smart-cast a delegated property;
    // after the null check below, page is known to be non-null.
    val page = playlistPage

    LazyColumn {
        item(key = "back") { PageHeader(null, navController) }
        if (page == null) {
            item(key = "loading", content = listPlaceholders)
            // Ending the builder early leaves just the back and loading rows, so nothing below
            // reads a missing page.
            return@LazyColumn
        }
        val playlist = page.playlist
        val songs = page.songs
        // The subtitle skips missing parts: an author A with no count text gives just A, and
        // having both gives A • the count text. Shuffle uses only the songs in this page, while
        // Play passes only the playlist id.
        item(key = "header") {
            CollectionHeader(
                title = playlist.title,
                subtitle = listOfNotNull(playlist.author?.name, playlist.songCountText).joinToString(" • "),
                onPlay = { playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = playlist.id))) },
                onShuffle = { playerConnection.playQueue(ListQueue(songs.map { it.toMediaItem() }.shuffled(), title = playlist.title)) },
            ) {
                // The radio starts from the first loaded song; with no songs, firstOrNull gives
                // null and the tap does nothing.
                IconButton(onClick = { songs.firstOrNull()?.let { playerConnection.playQueue(YouTubeQueue.radio(it.toMediaMetadata())) } }) {
                    Icon(painterResource(R.drawable.radio), stringResource(R.string.start_radio))
                }
                // Whether dbPlaylist is null picks both the icon and its description, so the
                // button reads save while the playlist isn't stored and remove once it is.
                IconButton(onClick = viewModel::toggleLibrary) {
                    Icon(
                        painterResource(if (dbPlaylist == null) R.drawable.playlist_add else R.drawable.library_music),
                        stringResource(if (dbPlaylist == null) R.string.save_to_library else R.string.remove_from_library),
                    )
                }
            }
        }
        // index is the row's position in songs and goes into the WatchEndpoint together with the
        // playlist id, so the third row starts the playlist at index 2.
        itemsIndexed(songs) { index, song ->
            YouTubeListItem(
                item = song,
                isActive = song.id == mediaMetadata.value?.id,
                isPlaying = isPlaying.value,
                trailingContent = { ExploreIconSongButton(menuState, song, navController) },
                modifier = Modifier
                    .combinedClickable(
                        onClick = {
                            if (song.id == mediaMetadata.value?.id) {
                                // A tap on the song that is already current only toggles play and
                                // pause rather than restarting it.
                                playerConnection.player.togglePlayPause()
                            } else {
                                playerConnection.playQueue(YouTubeQueue(WatchEndpoint(song.id, playlist.id, index = index), song.toMediaMetadata()))
                            }
                        },
                        onLongClick = ExploreSongLongPress(haptic, menuState, song, navController),
                    ).animateItem(),
            )
        }
    }
}
