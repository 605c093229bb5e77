package nirmal.auric.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import com.echo.innertube.pages.ChartsPage
import com.echo.innertube.pages.MoodAndGenres
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.menu.YouTubeSongMenu
import nirmal.auric.music.viewmodels.ChartsViewModel
import nirmal.auric.music.viewmodels.ExploreViewModel

/**
 * Explore: the new albums, the songs at the top of the charts (a row of tiles for the trending
 * ones, rows for the others) and the moods and genres. Each header opens its full page.
 */
@Composable
fun ExploreScreen(
    navController: NavController,
    viewModel: ExploreViewModel = hiltViewModel(),
    chartsViewModel: ChartsViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    val explorePage by viewModel.explorePage.collectAsState()
    val chartsPage by chartsViewModel.chartsPage.collectAsState()

    Column(Modifier.verticalScroll(rememberScrollState())) {
        explorePage?.newReleaseAlbums?.takeIf { it.isNotEmpty() }?.let { albums ->
            NavigationTitle(stringResource(R.string.new_release_albums)) { navController.navigate(NEW_RELEASE_ROUTE) }
            val itemContent = ExploreAlbumItemContent(albums, haptic, menuState, navController, coroutineScope, mediaMetadata, isPlaying)
            LazyRow { items(count = albums.size, key = { albums[it].id }) { itemContent(this, it) } }
        }
        chartsPage?.sections.orEmpty().forEach { section ->
            val songs = section.items.filterIsInstance<SongItem>().ifEmpty { return@forEach }
            NavigationTitle(section.title) { navController.navigate(CHARTS_ROUTE) }
            if (section.chartType == ChartsPage.ChartType.TRENDING) {
                val itemContent = ExploreSongItemContent(songs, haptic, menuState, navController, mediaMetadata, playerConnection, coroutineScope, isPlaying)
                LazyRow {
                    items(
                        count = songs.size,
                        key = ExploreSongItemKey({ it.id }, songs),
                        contentType = ExploreSongContentType(ExploreSongDefaultContentType, songs),
                    ) { itemContent(this, it) }
                }
            } else {
                songs.take(CHART_ROWS).forEach { song ->
                    YouTubeListItem(
                        item = song,
                        isActive = song.id == mediaMetadata.value?.id,
                        isPlaying = isPlaying.value,
                        trailingContent = { ExploreIconSongButton(menuState, song, navController) },
                        modifier = Modifier.combinedClickable(
                            onClick = ExploreSongPlayAction(song, playerConnection, mediaMetadata),
                            onLongClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                menuState.show { YouTubeSongMenu(song, navController, ExploreChartRowMenuDismiss(menuState)) }
                            },
                        ),
                    )
                }
            }
        }
        explorePage?.moodAndGenres?.takeIf { it.isNotEmpty() }?.let { moods ->
            NavigationTitle(stringResource(R.string.mood_and_genres)) { navController.navigate(MOOD_AND_GENRES_ROUTE) }
            val rows = minOf(moods.size, MOOD_ROWS)
            val itemContent = ExploreGridMoodButton(moods, navController)
            LazyHorizontalGrid(rows = GridCells.Fixed(rows), modifier = Modifier.height(60.dp * rows)) {
                items(
                    count = moods.size,
                    key = ExploreGridItemKey({ it.title }, moods),
                    span = ExploreGridItemSpan({ _, _ -> GridItemSpan(1) }, moods),
                    contentType = ExploreGridContentType(ExploreGridDefaultContentType, moods),
                ) { itemContent(this, it) }
            }
        }
    }
}

/** A mood or a genre, a tap opening its page. */
@Composable
fun MoodAndGenresButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Box(
    contentAlignment = Alignment.CenterStart,
    modifier = modifier
        .height(48.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(MaterialTheme.colorScheme.surfaceVariant)
        .clickable(onClick = onClick)
        .padding(horizontal = 12.dp),
) {
    Text(title, style = MaterialTheme.typography.bodyLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** Opens the browse page of a mood or a genre. */
internal class ExploreMoodClick(
    private val navController: NavController,
    private val item: MoodAndGenres.Item,
) : () -> Unit {
    override fun invoke() =
        navController.navigate("youtube_browse/${item.endpoint.browseId}" + item.endpoint.params?.let { "?params=$it" }.orEmpty())
}

const val NEW_RELEASE_ROUTE = "new_release"
const val CHARTS_ROUTE = "charts"
const val MOOD_AND_GENRES_ROUTE = "mood_and_genres"

private const val CHART_ROWS = 4
private const val MOOD_ROWS = 4
