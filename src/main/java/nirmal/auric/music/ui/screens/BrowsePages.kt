package nirmal.auric.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.YouTubeGridItem
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.screens.`ComposableSingletons$BrowseScreenKt` as BrowseSlots
import nirmal.auric.music.ui.screens.`ComposableSingletons$YouTubeBrowseScreenKt` as YouTubeBrowseSlots
import nirmal.auric.music.viewmodels.BrowseViewModel
import nirmal.auric.music.viewmodels.ChartsViewModel
import nirmal.auric.music.viewmodels.MoodAndGenresViewModel
import nirmal.auric.music.viewmodels.NewReleaseViewModel
import nirmal.auric.music.viewmodels.YouTubeBrowseViewModel

// The full pages of streamed items behind Explore's section headers, and what the pages of
// streamed items share.

/** A section's title; with [onClick] a tap opens all of the section. */
@Composable
fun NavigationTitle(
    title: String,
    onClick: (() -> Unit)? = null,
) = Text(
    text = title,
    style = MaterialTheme.typography.titleLarge,
    fontWeight = FontWeight.Bold,
    modifier = Modifier
        .fillMaxWidth()
        .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
        .padding(12.dp),
)

/** The top of a page opened from another: [back] goes back to it, then the page's [title]. */
@Composable
fun PageHeader(
    title: String?,
    navController: NavController,
    back: @Composable () -> Unit = { Icon(painterResource(R.drawable.arrow_back), null) },
) = Row(verticalAlignment = Alignment.CenterVertically) {
    IconButton(onClick = { navController.navigateUp() }, content = back)
    Text(title.orEmpty(), style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** A tap on a streamed item: a song plays (or pauses, when it is the one playing), anything else opens its page. */
internal fun openStreamedItem(
    item: YTItem,
    navController: NavController,
    playerConnection: PlayerConnection,
    mediaMetadata: State<MediaMetadata?>,
) = when (item) {
    is SongItem -> SongToggleAction(item, playerConnection, mediaMetadata)()
    is AlbumItem -> navController.navigate("album/${item.id}")
    is ArtistItem -> navController.navigate("artist/${item.id}")
    is PlaylistItem -> navController.navigate("online_playlist/${item.id}")
}

/** The tiles and rows of streamed items on a page: a tap opens or plays the item, a long press opens its menu. */
internal class StreamedItems(
    private val navController: NavController,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
    private val playerConnection: PlayerConnection,
    private val mediaMetadata: State<MediaMetadata?>,
    private val isPlaying: State<Boolean>,
    private val haptic: HapticFeedback,
) {
    private fun isActive(item: YTItem) = item.id == mediaMetadata.value?.id || item.id == mediaMetadata.value?.album?.id

    private fun Modifier.clicks(item: YTItem) = combinedClickable(
        onClick = { openStreamedItem(item, navController, playerConnection, mediaMetadata) },
        onLongClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            menuState.show { YouTubeBrowseItemMenu(item, navController, menuState, coroutineScope)(this) }
        },
    )

    @Composable
    fun Tile(
        item: YTItem,
        modifier: Modifier = Modifier,
        fillMaxWidth: Boolean = false,
    ) = YouTubeGridItem(item, modifier.clicks(item), isActive(item), isPlaying.value, coroutineScope, fillMaxWidth)

    /** Each section: its title, then its songs as rows when it holds only songs, else a row of its tiles. */
    fun LazyListScope.sections(sections: List<Pair<String?, List<YTItem>>>) = sections.forEach { (title, items) ->
        title?.let { item { NavigationTitle(it) } }
        val songs = items.filterIsInstance<SongItem>()
        if (songs.size == items.size) {
            items(songs) { song ->
                YouTubeListItem(
                    item = song,
                    modifier = Modifier.clicks(song).animateItem(),
                    isActive = isActive(song),
                    isPlaying = isPlaying.value,
                    trailingContent = { YouTubeBrowseMenuButton(song, navController, menuState)(this) },
                )
            }
        } else {
            item { LazyRow { items(items) { Tile(it, Modifier.animateItem()) } } }
        }
    }
}

/** The page's [StreamedItems]; null until the player service is bound. */
@Composable
internal fun rememberStreamedItems(navController: NavController): StreamedItems? {
    val playerConnection = LocalPlayerConnection.current ?: return null
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    return remember(navController, playerConnection) {
        StreamedItems(navController, menuState, coroutineScope, playerConnection, mediaMetadata, isPlaying, haptic)
    }
}

/** The new albums, those of the artists played longest first. */
@Composable
fun NewReleaseScreen(
    navController: NavController,
    viewModel: NewReleaseViewModel = hiltViewModel(),
) {
    val streamed = rememberStreamedItems(navController) ?: return
    val albums by viewModel.newReleaseAlbums.collectAsState()
    Column {
        PageHeader(stringResource(R.string.new_release_albums), navController)
        LazyVerticalGrid(columns = GridCells.Adaptive(gridItemWidth)) {
            items(albums.orEmpty()) { streamed.Tile(it, Modifier.animateItem(), fillMaxWidth = true) }
        }
    }
}

@Composable
fun ChartsScreen(
    navController: NavController,
    viewModel: ChartsViewModel = hiltViewModel(),
) {
    val streamed = rememberStreamedItems(navController) ?: return
    val chartsPage by viewModel.chartsPage.collectAsState()
    LazyColumn {
        item { PageHeader(stringResource(R.string.charts), navController) }
        with(streamed) { sections(chartsPage?.sections.orEmpty().map { it.title to it.items }) }
    }
}

/** Every group of moods and genres; a tap opens the browse page of one. */
@Composable
fun MoodAndGenresScreen(
    navController: NavController,
    viewModel: MoodAndGenresViewModel = hiltViewModel(),
) {
    val groups by viewModel.moodAndGenres.collectAsState()
    LazyColumn {
        item { PageHeader(stringResource(R.string.mood_and_genres), navController) }
        groups.orEmpty().forEach { group ->
            item { NavigationTitle(group.title) }
            item {
                FlowRow {
                    group.items.forEach { MoodAndGenresButton(it.title, ExploreMoodClick(navController, it), Modifier.padding(6.dp).width(180.dp)) }
                }
            }
        }
    }
}

/** A browse page of the streaming service (a mood, a genre…): its title and sections, a shimmer while it loads. */
@Composable
fun YouTubeBrowseScreen(
    navController: NavController,
    viewModel: YouTubeBrowseViewModel = hiltViewModel(),
) {
    val streamed = rememberStreamedItems(navController) ?: return
    val result by viewModel.result.collectAsState()
    LazyColumn {
        item { PageHeader(result?.title, navController, YouTubeBrowseSlots.lambda899779503Accessor) }
        if (result == null) item(content = YouTubeBrowseSlots.lambda911326523Accessor)
        with(streamed) { sections(result?.items.orEmpty().map { it.title to it.items }) }
    }
}

/** All the items of a browse page as one grid (the "more" of a home section), a shimmer grid while it loads. */
@Composable
fun BrowseScreen(
    navController: NavController,
    viewModel: BrowseViewModel = hiltViewModel(),
) {
    val streamed = rememberStreamedItems(navController) ?: return
    val result by viewModel.result.collectAsState()
    Column {
        PageHeader(result?.title, navController, BrowseSlots.`lambda$608168955`)
        LazyVerticalGrid(columns = GridCells.Adaptive(gridItemWidth)) {
            val items = result?.items?.flatMap { it.items }
            if (items == null) {
                items(SHIMMER_TILES, itemContent = BrowseSlots.`lambda$-238820746`)
            } else {
                items(items) { streamed.Tile(it, Modifier.animateItem(), fillMaxWidth = true) }
            }
        }
    }
}

private const val SHIMMER_TILES = 8
