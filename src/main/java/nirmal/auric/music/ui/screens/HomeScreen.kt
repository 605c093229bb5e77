/*
 * Lays out the home page as one vertically scrolled column of horizontal rows, and each row is
 * shown only when its viewmodel flow has content. Two local composable lambdas draw the cards:
 * ytGridItem for streamed items and localGridItem for stored albums and artists. Each card opens
 * or plays its item on tap, and on a long press gives a haptic tick and shows a menu that depends
 * on the item's type. Rows built with the count-and-index items form pass small selector objects
 * that look up keys, spans and content types in the same list the row counts. The quick-pick
 * helpers at the end turn a song state into tap, long-press and trailing-button actions.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.AlbumGridItem
import nirmal.auric.music.ui.component.ArtistGridItem
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.YouTubeGridItem
import nirmal.auric.music.ui.menu.AlbumMenu
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.menu.YouTubeAlbumMenu
import nirmal.auric.music.ui.menu.YouTubeArtistMenu
import nirmal.auric.music.ui.menu.YouTubePlaylistMenu
import nirmal.auric.music.ui.menu.YouTubeSongMenu
import nirmal.auric.music.viewmodels.HomeViewModel

/**
 * Home: the quick picks (the songs played longest), the albums and artists to keep listening to,
 * and rows of the streaming service's items: songs like the song played longest, its home feed
 * (a section's title opens all of it), new albums of the artists played longest. A tap opens or
 * plays an item; a long press opens its menu.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val database = LocalDatabase.current
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    // Without a player connection the whole page renders nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val coroutineScope = rememberCoroutineScope()
    // These stay as State objects rather than delegated values. The lambdas and helpers then read
    // .value when they run and see the current song, not the one from when they were built.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    val quickPicks by viewModel.quickPicks.collectAsState()
    val keepListening by viewModel.keepListening.collectAsState()
    val similarRecommendations by viewModel.similarRecommendations.collectAsState()
    val homePage by viewModel.homePage.collectAsState()
    val artistReleases by viewModel.artistReleases.collectAsState()

    // isActive also matches the current song's album id, so an album card is marked while one of
    // its songs plays.
    val ytGridItem: @Composable (YTItem) -> Unit = { item ->
        YouTubeGridItem(
            item = item,
            isActive = item.id == mediaMetadata.value?.id || item.id == mediaMetadata.value?.album?.id,
            isPlaying = isPlaying.value,
            coroutineScope = coroutineScope,
            modifier = Modifier.combinedClickable(
                onClick = { openStreamedItem(item, navController, playerConnection, mediaMetadata) },
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    menuState.show {
                        // Each menu gets a remembered dismiss object, so recompositions of the
                        // menu content reuse the same callback instance.
                        when (item) {
                            is SongItem -> YouTubeSongMenu(item, navController, remember { YtGridSongMenuDismiss(menuState) })
                            is AlbumItem -> YouTubeAlbumMenu(item, navController, remember { YtGridAlbumMenuDismiss(menuState) })
                            is ArtistItem -> YouTubeArtistMenu(item, remember { YtGridArtistMenuDismiss(menuState) })
                            is PlaylistItem -> YouTubePlaylistMenu(item, coroutineScope, remember { YtGridPlaylistMenuDismiss(menuState) })
                        }
                    }
                },
            ),
        )
    }
    // Only Album and Artist are drawn; any other item draws nothing, because the when has no other
    // branch. The local clicks helper fixes the card width to gridItemWidth and sends a tap to the
    // given route.
    val localGridItem: @Composable (Any) -> Unit = { item ->
        fun Modifier.clicks(route: String, menu: @Composable () -> Unit) = width(gridItemWidth).combinedClickable(
            onClick = { navController.navigate(route) },
            onLongClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                menuState.show { menu() }
            },
        )
        when (item) {
            is Album -> AlbumGridItem(
                album = item,
                coroutineScope = coroutineScope,
                isActive = item.id == mediaMetadata.value?.album?.id,
                isPlaying = isPlaying.value,
                modifier = Modifier.clicks("album/${item.id}") { AlbumMenu(item, navController, remember { LocalGridAlbumMenuDismiss(menuState) }) },
            )
            // A stored artist has the id of the service's artist; its menu has what needs no more than that.
            is Artist -> ArtistGridItem(
                artist = item,
                modifier = Modifier.clicks("artist/${item.id}") {
                    // A missing thumbnail URL becomes an empty string when the menu's ArtistItem
                    // is built.
                    val artist = ArtistItem(id = item.id, title = item.artist.name, thumbnail = item.artist.thumbnailUrl.orEmpty())
                    YouTubeArtistMenu(artist, remember { LocalGridArtistMenuDismiss(menuState) })
                },
            )
        }
    }

    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (quickPicks.isNotEmpty()) {
            NavigationTitle(stringResource(R.string.quick_picks))
            BoxWithConstraints {
                // The row count is capped at QUICK_PICK_ROWS. For example, 3 picks give 3 rows,
                // 192 dp tall. 10 picks give 4 rows, 256 dp tall, in 3 columns that scroll
                // sideways.
                val rows = minOf(quickPicks.size, QUICK_PICK_ROWS)
                // HomeGridSongItem is given 90% of the available width, along with the shared
                // menu, haptic and player state.
                val itemContent = HomeGridSongItem(quickPicks, database, maxWidth * 0.9f, haptic, menuState, navController, mediaMetadata, playerConnection, isPlaying)
                LazyHorizontalGrid(rows = GridCells.Fixed(rows), modifier = Modifier.height(64.dp * rows)) {
                    // Key, span and content type all index into quickPicks, the same list as
                    // count, so they stay in step. Keys are song ids, every span is one cell and
                    // every content type is Song::class, and the key cast expects every pick to be
                    // a Song.
                    items(
                        count = quickPicks.size,
                        key = HomeGridKeySelector({ (it as Song).id }, quickPicks),
                        span = HomeGridSpanSelector({ _, _ -> GridItemSpan(1) }, quickPicks),
                        contentType = HomeGridContentTypeSelector({ Song::class }, quickPicks),
                    ) { itemContent(this, it) }
                }
            }
        }
        if (keepListening.isNotEmpty()) {
            NavigationTitle(stringResource(R.string.keep_listening))
            // Each item is passed to localGridItem, which draws albums and artists and skips
            // anything else.
            LazyRow { items(keepListening) { localGridItem(it) } }
        }
        // This row is hidden while the value is null, and its title names the seed song.
        similarRecommendations?.let { (song, items) ->
            NavigationTitle(stringResource(R.string.similar_to, song.song.title))
            val itemContent = HomeSimilarItemContent(items, ytGridItem)
            LazyRow {
                // Keys are item ids and must be unique within this row, because Compose rejects
                // duplicate keys in one lazy list.
                items(
                    count = items.size,
                    key = HomeSimilarKeySelector({ (it as YTItem).id }, items),
                    contentType = HomeSimilarContentTypeSelector(HomeSimilarNullContentType, items),
                ) { itemContent(this, it) }
            }
        }
        // There is one row per home-feed section. A title gets a tap action only when its section
        // has an endpoint, which opens browse/ with the endpoint's browseId; otherwise null is
        // passed.
        homePage?.sections.orEmpty().forEach { section ->
            NavigationTitle(section.title, section.endpoint?.let { { navController.navigate("browse/${it.browseId}") } })
            val itemContent = HomeSectionItemContent(section.items, ytGridItem)
            LazyRow {
                // Each section is its own LazyRow, so the same item id may appear in two sections
                // but not twice in one.
                items(
                    count = section.items.size,
                    key = HomeSectionKeySelector({ (it as YTItem).id }, section.items),
                    contentType = HomeSectionContentTypeSelector(HomeSectionNullContentType, section.items),
                ) { itemContent(this, it) }
            }
        }
        // The row is hidden when the value is null or empty.
        artistReleases?.takeIf { it.isNotEmpty() }?.let { albums ->
            NavigationTitle(stringResource(R.string.new_from_your_artists))
            LazyRow {
                // The item content indexes albums directly, and HomeArtistReleaseNullContentType
                // gives every card the same null content type.
                items(count = albums.size, key = HomeArtistReleaseKeySelector({ (it as YTItem).id }, albums), contentType = HomeArtistReleaseNullContentType) {
                    ytGridItem(albums[it])
                }
            }
        }
    }
}

/** A tap on a quick pick: the song plays with songs like it after it, or pauses or plays when it is the current one. */
internal fun songClickAction(
    playerConnection: PlayerConnection,
    songState: State<Song?>,
    mediaMetadata: State<MediaMetadata?>,
): () -> Unit = {
    songState.value?.let { song ->
        if (song.id == mediaMetadata.value?.id) {
            // The tapped song is already the current one, so playback toggles instead of
            // restarting it; a null song state does nothing at all.
            playerConnection.player.togglePlayPause()
        } else {
            // For any other song the player's queue is replaced, starting from this song's
            // metadata.
            playerConnection.playQueue(YouTubeQueue.radio(song.toMediaMetadata()))
        }
    }
}

/**
 * The haptic tick comes first, then the same menu the ⋮ button opens; nothing opens when the song
 * state is null.
 */
internal fun songLongClickAction(
    haptic: HapticFeedback,
    menuState: MenuState,
    navController: NavController,
    songState: State<Song?>,
): () -> Unit = {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    showSongMenu(menuState, songState, navController)
}

/** The ⋮ of a quick pick, opening its menu. */
internal fun songTrailingContent(
    haptic: HapticFeedback,
    menuState: MenuState,
    songState: State<Song?>,
    navController: NavController,
): @Composable RowScope.() -> Unit = {
    IconButton(onClick = { showSongMenu(menuState, songState, navController) }) {
        // A tap on this icon opens the menu without the haptic tick that the long press gives.
        Icon(painterResource(R.drawable.more_vert), null)
    }
}

/**
 * The song is read when the action runs, not when it was built. A null song opens no menu, and the
 * call then yields null.
 */
private fun showSongMenu(
    menuState: MenuState,
    songState: State<Song?>,
    navController: NavController,
) = songState.value?.let { song ->
    menuState.show { SongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) }
}

/**
 * This caps the quick-picks grid at four rows, so at 64 dp a row it is at most 256 dp tall.
 */
private const val QUICK_PICK_ROWS = 4
