/*
 * Draws the four artist destinations that navigationBuilder registers: an artist's page, its
 * stored songs, its stored albums, and every item of one section of its page. Each screen reads
 * its Hilt view model's StateFlows with collectAsState and rebuilds its rows as they change. Each
 * also takes the current media and play state from the player connection to mark the playing song.
 * Clicks are handed to small callable classes, and artistItemsRoute builds the section route that
 * ArtistItemsScreen is registered under. ArtistItemsScreen also pages itself, asking its view
 * model for more whenever its loading row scrolls into view.
 */
package nirmal.auric.music.ui.screens.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import kotlinx.coroutines.flow.first
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.component.shimmer.ShimmerHost
import nirmal.auric.music.ui.menu.AlbumMenu
import nirmal.auric.music.ui.menu.SelectionSongsMenu
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.menu.YouTubeArtistMenu
import nirmal.auric.music.ui.menu.shareText
import nirmal.auric.music.ui.screens.ExploreIconSongMenuOpen
import nirmal.auric.music.ui.screens.ExploreSongLongPress
import nirmal.auric.music.ui.screens.ExploreSongPlayAction
import nirmal.auric.music.ui.screens.NavigationTitle
import nirmal.auric.music.ui.screens.PageHeader
import nirmal.auric.music.ui.screens.library.AlbumsItemContentLambda
import nirmal.auric.music.ui.screens.library.SortMenuItems
import nirmal.auric.music.ui.screens.library.rememberNowPlaying
import nirmal.auric.music.ui.screens.playlist.SongSortHeader
import nirmal.auric.music.ui.screens.playlist.playSongs
import nirmal.auric.music.ui.screens.rememberStreamedItems
import nirmal.auric.music.viewmodels.ArtistAlbumsViewModel
import nirmal.auric.music.viewmodels.ArtistItemsViewModel
import nirmal.auric.music.viewmodels.ArtistSongsViewModel
import nirmal.auric.music.viewmodels.ArtistViewModel
import nirmal.auric.music.ui.screens.artist.`ComposableSingletons$ArtistAlbumsScreenKt` as AlbumsSlots
import nirmal.auric.music.ui.screens.artist.`ComposableSingletons$ArtistItemsScreenKt` as ItemsSlots
import nirmal.auric.music.ui.screens.artist.`ComposableSingletons$ArtistScreenKt` as ArtistSlots
import nirmal.auric.music.ui.screens.artist.`ComposableSingletons$ArtistSongsScreenKt` as SongsSlots

// The artist's pages: its page from the streaming service, its songs and albums in the library, and
// all the items of a section of its page. The file is not ArtistScreen.kt, whose compiled
// lambdas would take the name of ComposableSingletons$ArtistScreenKt, the object these pages use.

/**
 * An artist's page: the top bar (back, share its link, its menu), subscribe, radio and shuffle,
 * then its sections (the songs as rows, the others as rows of tiles; a title opens all of the
 * section), then its albums and songs in the library.
 */
@Composable
fun ArtistScreen(
    navController: NavController,
    viewModel: ArtistViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Without a player connection or the streamed-item helper, the page is left blank, header
    // included.
    val playerConnection = LocalPlayerConnection.current ?: return
    val streamed = rememberStreamedItems(navController) ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    // Kept as State objects rather than unwrapped, because they are handed as such to
    // ArtistSongsContent and ArtistAlbumsContent.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    val artistPage by viewModel.artistPage.collectAsState()
    val libraryArtist by viewModel.libraryArtist.collectAsState()
    val librarySongs by viewModel.librarySongs.collectAsState()
    val libraryAlbums by viewModel.libraryAlbums.collectAsState()
    val artistId = viewModel.artistId
    // artist stays null until the page loads, so everything taken from it below is optional.
    val artist = artistPage?.artist
    // The page's title comes first; without it the stored artist's name is used, and with neither
    // an empty string, so the header shows no name rather than failing.
    val name = artist?.title ?: libraryArtist?.name.orEmpty()

    LazyColumn {
        item(key = "header") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { navController.navigateUp() }, content = ArtistSlots.`lambda$2080278300`)
                // weight(1f) gives the name the width left after the three buttons, and a single
                // ellipsized line keeps a long name from pushing them off.
                Text(name, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                // artistId comes from the view model, not the page, so the share link can be built
                // before the page loads.
                IconButton(onClick = { shareText(context, "https://music.youtube.com/channel/$artistId") }, content = ArtistSlots.`lambda$1453688719`)
                // The menu needs the loaded page's artist; if the button is tapped before the page
                // arrives, it does nothing.
                IconButton(
                    onClick = { artist?.let { menuState.show { YouTubeArtistMenu(it, menuState::dismiss) } } },
                    content = ArtistSlots.`lambda$_1665874525`,
                )
            }
            Row(Modifier.padding(horizontal = 12.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                // A stored artist with bookmarkedAt set counts as subscribed and gets the outlined
                // button. An artist that is not stored, or was never bookmarked, gets the filled
                // white one. Both buttons call toggleSubscription.
                if (libraryArtist?.bookmarkedAt != null) {
                    OutlinedButton(onClick = viewModel::toggleSubscription, content = ArtistSlots.`lambda$669736290`)
                } else {
                    Button(
                        onClick = viewModel::toggleSubscription,
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                        content = ArtistSlots.`lambda$296319785`,
                    )
                }
                // Radio and shuffle show only when the page supplies their endpoints, and each is
                // played as a YouTubeQueue.
                artist?.radioEndpoint?.let { endpoint ->
                    OutlinedButton(onClick = { playerConnection.playQueue(YouTubeQueue(endpoint)) }, content = ArtistSlots.`lambda$_1729877979`)
                }
                artist?.shuffleEndpoint?.let { endpoint ->
                    FilledIconButton(onClick = { playerConnection.playQueue(YouTubeQueue(endpoint)) }, content = ArtistSlots.`lambda$_642061240`)
                }
            }
        }
        // Sections come only from the loaded page; before it arrives none are emitted, and the
        // library rows follow the header directly.
        artistPage?.sections.orEmpty().forEach { section ->
            val items = section.items
            item {
                // The title gets an action only when the section has a moreEndpoint.
                // artistItemsRoute(a, b, null) gives artist/a/items/b, and params p adds
                // ?params=p, matching the pattern registered for ArtistItemsScreen.
                NavigationTitle(section.title, section.moreEndpoint?.let { endpoint -> { navController.navigate(artistItemsRoute(artistId, endpoint.browseId, endpoint.params)) } })
            }
            // A single non-song item sends the whole section to a row of tiles. An empty section
            // passes the check, since all is true for no items, and so takes the song branch with
            // no rows.
            if (items.all { it is SongItem }) {
                // The row content is built once per section and called for each index;
                // ArtistSongsKey is given the id selector and the items for the keys.
                val itemContent = ArtistSongsContent(items, haptic, menuState, navController, mediaMetadata, playerConnection, isPlaying)
                items(
                    count = items.size,
                    key = ArtistSongsKey({ it.id }, items),
                    contentType = ArtistSongsContentType(ArtistSongsNullContentType, items),
                ) { itemContent(this, it) }
            } else {
                item {
                    // The nested LazyRow keeps its own keys, so a tile's id only needs to be
                    // unique within its section.
                    LazyRow {
                        items(
                            count = items.size,
                            key = ArtistNestedKey({ it.id }, items),
                            contentType = ArtistNestedContentType(ArtistNestedNullContentType, items),
                        ) { streamed.Tile(items[it], Modifier.animateItem()) }
                    }
                }
            }
        }
        // The library albums appear only when the artist has at least one, and their title opens
        // the full grid on ArtistAlbumsScreen.
        if (libraryAlbums.isNotEmpty()) {
            // albums is the list read in this composition; the key and content lambdas below index
            // into that same list.
            val albums = libraryAlbums
            item { NavigationTitle(stringResource(R.string.library_albums)) { navController.navigate("artist/$artistId/albums") } }
            item {
                val itemContent = ArtistAlbumsContent(albums, haptic, menuState, navController, coroutineScope, mediaMetadata, isPlaying)
                LazyRow {
                    items(
                        count = albums.size,
                        key = { albums[it].id },
                        contentType = ArtistAlbumsContentType(ArtistNestedNullContentType, albums),
                    ) { itemContent(this, it) }
                }
            }
        }
        // The same applies to library songs, and their title opens ArtistSongsScreen.
        if (librarySongs.isNotEmpty()) {
            val songs = librarySongs
            item {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(end = 8.dp)) {
                    Box(Modifier.weight(1f)) {
                        NavigationTitle(stringResource(R.string.library_songs)) { navController.navigate("artist/$artistId/songs") }
                    }
                    // Shuffle-plays every stored song of the artist with name as the queue title;
                    // the title is empty when neither the page nor the library gives a name.
                    FilledIconButton(onClick = { playerConnection.playSongs(songs, name, shuffle = true) }, content = ArtistSlots.`lambda$894186770`)
                    // Opens the selection menu over all the stored songs at once; clearAction does
                    // nothing here.
                    IconButton(
                        onClick = { menuState.show { SelectionSongsMenu(songSelection = songs, onDismiss = menuState::dismiss, clearAction = {}) } },
                        content = ArtistSlots.`lambda$1145805225`,
                    )
                }
            }
        }
    }
}

/** The route of all the items of an artist's section. */
fun artistItemsRoute(
    artistId: String,
    browseId: String,
    params: String?,
) = "artist/$artistId/items/$browseId" + params?.let { "?params=$it" }.orEmpty()

/** Opens the menu of an album of the library's row, after a haptic tick. */
internal class ArtistAlbumMenuClick(
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val album: Album,
    private val navController: NavController,
) : () -> Unit {
    // The haptic tick runs before the menu is shown. AlbumMenu receives menuState::dismiss so it
    // can close the menu it is shown in.
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        menuState.show { AlbumMenu(album = album, navController = navController, onDismiss = menuState::dismiss) }
    }
}

/** Opens the page of an album of the library's row. */
internal class ArtistAlbumOpenClick(
    private val navController: NavController,
    private val album: Album,
) : () -> Unit {
    /**
     * The album route is album/ followed by the stored album's id, which is the album/{albumId}
     * pattern navigationBuilder registers.
     */
    override fun invoke() = navController.navigate("album/${album.id}")
}

/** The artist's stored songs, sorted as the library's songs are; a tap plays them from that one. */
@Composable
fun ArtistSongsScreen(
    navController: NavController,
    viewModel: ArtistSongsViewModel = hiltViewModel(),
) {
    // Without a player connection nothing is drawn.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val (mediaMetadata, isPlaying) = rememberNowPlaying()
    val artist by viewModel.artist.collectAsState()
    val songs by viewModel.songs.collectAsState()

    LazyColumn {
        // artist is null until it loads, so the header may start with no title.
        item(key = "header") { PageHeader(artist?.name, navController, SongsSlots.`lambda$720083110`) }
        item(key = "sort") {
            // ARTIST is removed from the sort choices, because on one artist's songs every row has
            // the same artist.
            SongSortHeader { sortType, onSortTypeChange, menuExpanded ->
                SortMenuItems(SongSortType.entries - SongSortType.ARTIST, sortType, onSortTypeChange, menuExpanded)
            }
        }
        itemsIndexed(songs, key = { _, song -> song.id }) { index, song ->
            SongListItem(
                song = song,
                isActive = song.id == mediaMetadata.value?.id,
                isPlaying = isPlaying.value,
                trailingContent = {
                    IconButton(
                        onClick = { menuState.show { SongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) } },
                        content = SongsSlots.`lambda$_308145825`,
                    )
                },
                modifier = Modifier
                    .clickable {
                        // Tapping the song that is already current only toggles play and pause.
                        if (song.id == mediaMetadata.value?.id) {
                            playerConnection.player.togglePlayPause()
                        } else {
                            // Otherwise all listed songs are queued in their shown order with the
                            // tapped index: tapping the fourth row passes index 3. The queue title
                            // is the artist's name, or null before it loads.
                            playerConnection.playQueue(ListQueue(songs.map { it.toMediaMetadata().toMediaItem() }, index, artist?.name))
                        }
                    }.animateItem(),
            )
        }
    }
}

/** The artist's stored albums as a grid. */
@Composable
fun ArtistAlbumsScreen(
    navController: NavController,
    viewModel: ArtistAlbumsViewModel = hiltViewModel(),
) {
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val (mediaMetadata, isPlaying) = rememberNowPlaying()
    val artist by viewModel.artist.collectAsState()
    val albums by viewModel.albums.collectAsState()

    Column {
        PageHeader(artist?.name, navController, AlbumsSlots.`lambda$_1899142434`)
        // Adaptive columns fit as many columns of at least gridItemWidth as the width allows; with
        // a 120dp minimum, 360dp gives three columns and 350dp gives two.
        LazyVerticalGrid(columns = GridCells.Adaptive(gridItemWidth)) {
            // The item content is built once with the album list and the now-playing state, then
            // called with each index; keys are the album ids.
            val itemContent = AlbumsItemContentLambda(albums, navController, menuState, coroutineScope, mediaMetadata, isPlaying)
            items(count = albums.size, key = { albums[it].id }) { itemContent(this, it) }
        }
    }
}

/**
 * All the items of an artist's section: songs as rows (a tap plays, the ⋮ or a long press opens
 * the song's menu), anything else as a grid of tiles; the next page loads as the end shows.
 */
@Composable
fun ArtistItemsScreen(
    navController: NavController,
    viewModel: ArtistItemsViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val streamed = rememberStreamedItems(navController) ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    // isPlaying is unwrapped here, while mediaMetadata stays a State, which is how
    // ExploreSongPlayAction takes it.
    val isPlaying by playerConnection.isPlaying.collectAsState()
    val page by viewModel.itemsPage.collectAsState()
    // Both scroll states are remembered whichever layout shows, so the effect below can check both
    // lists without knowing which one is on screen.
    val listState = rememberLazyListState()
    val gridState = rememberLazyGridState()
    val items = page?.items

    // Each page waits until the loading row shows, then asks for the next.
    LaunchedEffect(page) {
        // The flow turns true once an item keyed LOADING is visible in either list, and first
        // suspends until then. Because the effect is keyed on page, it restarts whenever a page
        // arrives, so loadMore is asked at most once per page. With no continuation there is no
        // loading row, and the wait never ends.
        snapshotFlow { (listState.layoutInfo.visibleItemsInfo.map { it.key } + gridState.layoutInfo.visibleItemsInfo.map { it.key }).contains(LOADING) }.first { it }
        viewModel.loadMore()
    }

    Column {
        // The title is null until the first page arrives.
        PageHeader(page?.title, navController, ItemsSlots.`lambda$_1519558426`)
        when {
            // items is null until the first page, so placeholders show. An empty page is not null
            // and falls through to the grid, since it has no first item.
            items == null -> ShimmerHost(content = ItemsSlots.`lambda$1620245628`)
            // Only the first item chooses the layout: if it is a song, the whole page is drawn as
            // song rows.
            items.firstOrNull() is SongItem -> LazyColumn(state = listState) {
                items(items, key = { it.id }) { item ->
                    val song = item as SongItem
                    YouTubeListItem(
                        item = song,
                        isActive = song.id == mediaMetadata.value?.id,
                        isPlaying = isPlaying,
                        trailingContent = { IconButton(onClick = ExploreIconSongMenuOpen(menuState, song, navController), content = ItemsSlots.`lambda$1659160339`) },
                        modifier = Modifier
                            .combinedClickable(
                                onClick = ExploreSongPlayAction(song, playerConnection, mediaMetadata),
                                onLongClick = ExploreSongLongPress(haptic, menuState, song, navController),
                            ).animateItem(),
                    )
                }
                // The loading row exists only while there is a continuation, and its LOADING key
                // is what the effect waits for.
                if (page?.continuation != null) item(key = LOADING, content = ItemsSlots.`lambda$_576145856`)
            }
            else -> LazyVerticalGrid(columns = GridCells.Adaptive(gridItemWidth), state = gridState) {
                // Tiles fill their cell's width in the grid.
                items(items, key = { it.id }) { streamed.Tile(it, Modifier.animateItem(), fillMaxWidth = true) }
                // Spanning maxLineSpan puts the loading item on its own full row beneath the
                // tiles.
                if (page?.continuation != null) item(key = LOADING, span = { GridItemSpan(maxLineSpan) }, content = ItemsSlots.`lambda$1356936342`)
            }
        }
    }
}

/**
 * The key of both loading rows and of the effect's check; a lazy list needs unique keys, so no
 * item id may equal it.
 */
private const val LOADING = "loading"
