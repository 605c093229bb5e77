/*
 * Wraps the shared album, artist and playlist rows and tiles with the library's behaviour. Each
 * one passes its entity through and adds a click that navigates by a route built from the entity's
 * id. Albums and playlists also get a way to put the matching menu into the shared MenuState, and
 * each menu is handed menuState::dismiss to close the sheet. Playlists pick their route through
 * playlistRoute, so a row and a tile of the same playlist always open the same page.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.R
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.ui.menu.AlbumMenu
import nirmal.auric.music.ui.menu.PlaylistMenu

// The library's rows and tiles: a tap opens the item's page; the ⋮ of a row, or a long press on
// a tile, opens its menu in the menu sheet.

@Composable
fun LibraryAlbumListItem(
    navController: NavController,
    menuState: MenuState,
    album: Album,
    isActive: Boolean,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
) = AlbumListItem(
    album = album,
    isActive = isActive,
    isPlaying = isPlaying,
    trailingContent = { MenuButton { menuState.show { AlbumMenu(album = album, navController = navController, onDismiss = menuState::dismiss) } } },
    modifier = modifier.clickable { navController.navigate("album/${album.id}") },
)

/** An album tile; its modifier comes first, as the grid's item content passes it. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryAlbumGridItem(
    modifier: Modifier,
    navController: NavController,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    album: Album,
    isActive: Boolean,
    isPlaying: Boolean,
) = AlbumGridItem(
    album = album,
    coroutineScope = coroutineScope,
    isActive = isActive,
    isPlaying = isPlaying,
    modifier = modifier.combinedClickable(
        onClick = { navController.navigate("album/${album.id}") },
        onLongClick = { menuState.show { AlbumMenu(album = album, navController = navController, onDismiss = menuState::dismiss) } },
    ),
)

/** An artist row; artists have no menu yet, so [menuState] and [coroutineScope] wait for one. */
@Composable
fun LibraryArtistListItem(
    navController: NavController,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    artist: Artist,
    modifier: Modifier = Modifier,
) = ArtistListItem(
    artist = artist,
    modifier = modifier.clickable { navController.navigate("artist/${artist.id}") },
)

/**
 * An artist tile: it uses a plain clickable rather than combinedClickable, so a long press does
 * nothing and no menu opens.
 */
@Composable
fun LibraryArtistGridItem(
    navController: NavController,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    artist: Artist,
    modifier: Modifier = Modifier,
) = ArtistGridItem(
    artist = artist,
    modifier = modifier.clickable { navController.navigate("artist/${artist.id}") },
)

/**
 * A playlist row: its trailing ⋮ puts PlaylistMenu into the sheet and hands it the caller's
 * coroutineScope, and a tap on the row opens the page playlistRoute picks.
 */
@Composable
fun LibraryPlaylistListItem(
    navController: NavController,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    playlist: Playlist,
    modifier: Modifier = Modifier,
) = PlaylistListItem(
    playlist = playlist,
    trailingContent = { MenuButton { menuState.show { PlaylistMenu(playlist = playlist, coroutineScope = coroutineScope, onDismiss = menuState::dismiss) } } },
    modifier = modifier.clickable { navController.navigate(playlistRoute(playlist)) },
)

/**
 * A playlist tile: a tap opens the page playlistRoute picks, and a long press opens the same
 * PlaylistMenu that the row's ⋮ does. Unlike the album tile, its modifier comes last and defaults
 * to none.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryPlaylistGridItem(
    navController: NavController,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    playlist: Playlist,
    modifier: Modifier = Modifier,
) = PlaylistGridItem(
    playlist = playlist,
    modifier = modifier.combinedClickable(
        onClick = { navController.navigate(playlistRoute(playlist)) },
        onLongClick = { menuState.show { PlaylistMenu(playlist = playlist, coroutineScope = coroutineScope, onDismiss = menuState::dismiss) } },
    ),
)

/**
 * The page of a playlist: a saved playlist of the account whose songs are not stored opens
 * online, any other the local one.
 */
fun playlistRoute(playlist: Playlist): String =
    with(playlist.playlist) {
        // All four conditions must hold to go online. For example, an uneditable playlist with a
        // browseId, 0 local songs and 12 remote ones routes to online_playlist/ plus that
        // browseId. The same playlist made editable, or holding even one local song, routes to
        // local_playlist/ plus its id.
        if (!isEditable && browseId != null && playlist.songCount == 0 && remoteSongCount != 0) {
            "online_playlist/$browseId"
        } else {
            "local_playlist/$id"
        }
    }

/**
 * The ⋮ trailing button of the list rows; the onClick that callers pass fills the menu sheet.
 */
@Composable
private fun MenuButton(onClick: () -> Unit) = IconButton(onClick = onClick) {
    Icon(painterResource(R.drawable.more_vert), null)
}
