/*
 * Three routed screens read their viewmodels' flows with collectAsState and recompose as those
 * flows change: the play history by day, the top songs, artists and albums of a chosen period, and
 * the year's wrap-up. StatsScreen writes the period length and the period index straight into its
 * viewmodel's mutable state, and the chips and lists it shows come from that viewmodel's flows.
 * The wrap-up screen holds a one-second intro before it shows either the loading content or the
 * results. Tapping a song in history or stats replaces the player's queue with the list it was
 * tapped in.
 */
package nirmal.auric.music.ui.screens

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.delay
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.AlbumListItem
import nirmal.auric.music.ui.component.ArtistListItem
import nirmal.auric.music.ui.component.EmptyPlaceholder
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.SongListItem
import nirmal.auric.music.ui.menu.SongMenu
import nirmal.auric.music.ui.screens.`ComposableSingletons$WrappedScreenKt` as WrappedSlots
import nirmal.auric.music.ui.screens.library.ChipsRow
import nirmal.auric.music.viewmodels.HistoryViewModel
import nirmal.auric.music.viewmodels.StatsViewModel
import nirmal.auric.music.viewmodels.WrappedViewModel

// What was played: the history, the statistics of a period and the year's wrap-up.

const val HISTORY_ROUTE = "history"
/**
 * These are route strings for the navigation graph; StatsScreen reaches the wrap-up by navigating
 * to WRAPPED_ROUTE.
 */
const val STATS_ROUTE = "stats"

/** The year's wrap-up; full screen, its close icon is its way back. */
const val WRAPPED_ROUTE = "wrapped"

/** How long the wrap-up's "STARTING UP" shows before it calculates. */
private const val INTRO_MILLIS = 1_000L

/**
 * The plays, grouped by day, the newest first. A tap plays the day's songs from the one tapped; a
 * long press opens the song's menu, whose remove-from-history deletes that play.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistoryScreen(
    navController: NavController,
    viewModel: HistoryViewModel = hiltViewModel(),
) {
    // Without a player connection the screen renders nothing, because every tap on a row needs the
    // connection to play.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    // These are read as delegated states, so the rows recompose when the current song or the play
    // state changes; a row is active when its song id equals the current media id.
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    val isPlaying by playerConnection.isPlaying.collectAsState()
    // This is null until the events are loaded; each entry pairs a day with that day's plays in
    // the order they are drawn.
    val days by viewModel.events.collectAsState()
    LazyColumn {
        item { PageHeader(stringResource(R.string.history), navController) }
        // Only a loaded, empty list shows the placeholder; while the list is null, only the header
        // is shown.
        if (days?.isEmpty() == true) item { EmptyPlaceholder(R.drawable.history, stringResource(R.string.no_top_songs)) }
        // orEmpty turns a null list into no rows, so nothing is drawn under the header until the
        // data arrives.
        days.orEmpty().forEach { (day, events) ->
            item(key = day.toString()) { NavigationTitle(dayTitle(day)) }
            // Rows are keyed by the play event id, so one song played twice in a day gets two
            // rows. The index is the position within that day only, so tapping the third of five
            // plays queues those five songs and starts at index 2.
            itemsIndexed(events, key = { _, it -> it.event.id }) { index, event ->
                SongListItem(
                    song = event.song,
                    isActive = event.song.id == mediaMetadata?.id,
                    isPlaying = isPlaying,
                    modifier = Modifier.combinedClickable(
                        onClick = { playerConnection.playQueue(ListQueue(events.map { it.song.toMediaMetadata().toMediaItem() }, startIndex = index)) },
                        onLongClick = {
                            menuState.show { SongMenu(song = event.song, event = event.event, navController = navController, onDismiss = menuState::dismiss) }
                        },
                    ),
                )
            }
        }
    }
}

/**
 * The date is compared with the device's current date on every composition, so a header changes
 * from today to yesterday once the date rolls over and the list recomposes. Any other date uses
 * the locale's medium format.
 */
@Composable
private fun dayTitle(day: LocalDate): String =
    when (day) {
        LocalDate.now() -> stringResource(R.string.today)
        LocalDate.now().minusDays(1) -> stringResource(R.string.yesterday)
        else -> day.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }

/**
 * This maps each period length to its chip label. The when is an expression with no else branch,
 * so a new OptionStats entry will not compile until it gets a label here.
 */
@StringRes
private fun OptionStats.titleId(): Int =
    when (this) {
        OptionStats.DAYS -> R.string.period_day
        OptionStats.WEEKS -> R.string.period_week
        OptionStats.MONTHS -> R.string.period_month
        OptionStats.YEARS -> R.string.period_year
        OptionStats.CONTINUOUS -> R.string.period_all_time
    }

/**
 * The most played songs, artists and albums of the period chosen by its length and, below, how
 * far back; a tap plays the songs from the one tapped, or opens the artist or album. An entry
 * above opens the year's wrap-up.
 */
@Composable
fun StatsScreen(
    navController: NavController,
    viewModel: StatsViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    // selectedOption and indexChips are the viewmodel's mutable state, and the chips below write
    // to them directly.
    val option by viewModel.selectedOption.collectAsState()
    val index by viewModel.indexChips.collectAsState()
    // Each period is a date range with a start and an endInclusive, and each one gets one chip.
    val periods by viewModel.periods.collectAsState()
    val songs by viewModel.mostPlayedSongs.collectAsState()
    val artists by viewModel.mostPlayedArtists.collectAsState()
    val albums by viewModel.mostPlayedAlbums.collectAsState()
    // The formatter is built on each composition and uses the locale's medium date style for the
    // chip labels.
    val dates = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    LazyColumn {
        item { PageHeader(stringResource(R.string.stats), navController) }
        item {
            // A new length resets the period index to 0, the first chip. An index taken from the
            // old length's list of periods may not exist in the new list.
            ChipsRow(OptionStats.entries.map { it to it.titleId() }, option, onChange = {
                viewModel.selectedOption.value = it
                viewModel.indexChips.value = 0
            })
        }
        // The all-time option has no periods to pick from, so the second chip row is left out for
        // it.
        if (option != OptionStats.CONTINUOUS) {
            item {
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp), Arrangement.spacedBy(8.dp)) {
                    // A chip shows as selected when its position equals indexChips, and tapping it
                    // writes that position back.
                    periods.forEachIndexed { i, period ->
                        FilterChip(
                            selected = i == index,
                            onClick = { viewModel.indexChips.value = i },
                            label = { Text("${period.start.format(dates)} – ${period.endInclusive.format(dates)}") },
                        )
                    }
                }
            }
        }
        // This entry opens the wrap-up, and its title carries the current calendar year.
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.wrapped_entry, LocalDate.now().year)) },
                modifier = Modifier.clickable { navController.navigate(WRAPPED_ROUTE) },
            )
        }
        item { NavigationTitle(stringResource(R.string.most_played_songs)) }
        // The keys carry a section prefix because songs, artists and albums share one LazyColumn,
        // and Compose rejects duplicate keys. The prefix keeps a song, an artist and an album with
        // the same id apart.
        itemsIndexed(songs, key = { _, it -> "song/${it.first.id}" }) { i, (song, stats) ->
            SongListItem(
                song = song,
                modifier = Modifier.clickable {
                    // The queue is the whole most-played list, starting at the tapped position,
                    // not just the tapped song.
                    playerConnection.playQueue(ListQueue(songs.map { it.first.toMediaMetadata().toMediaItem() }, startIndex = i))
                },
                trailingContent = { PlaysText(stats.songCountListened, stats.timeListened) },
            )
        }
        item { NavigationTitle(stringResource(R.string.most_played_artists)) }
        // Artist rows take the "artist/" prefix for the same reason as the songs, and a tap
        // navigates to the artist route with that id.
        itemsIndexed(artists, key = { _, it -> "artist/${it.id}" }) { _, artist ->
            ArtistListItem(
                artist = artist,
                modifier = Modifier.clickable { navController.navigate("artist/${artist.id}") },
                trailingContent = { PlaysText(artist.songCount, artist.timeListened) },
            )
        }
        item { NavigationTitle(stringResource(R.string.most_played_albums)) }
        // A null songCountListened for an album shows as 0 plays.
        itemsIndexed(albums, key = { _, it -> "album/${it.id}" }) { _, album ->
            AlbumListItem(
                album = album,
                modifier = Modifier.clickable { navController.navigate("album/${album.id}") },
                trailingContent = { PlaysText(album.songCountListened ?: 0, album.timeListened) },
            )
        }
    }
}

/** "[plays] plays • n minutes" of [time] milliseconds. */
@Composable
private fun PlaysText(
    plays: Int,
    time: Long?,
) {
    // The time is cut down to whole minutes and a null time counts as 0. For example, 150,000 ms
    // becomes 2 minutes and 59,999 ms becomes 0.
    val minutes = ((time ?: 0) / 60_000).toInt()
    Text(
        "${pluralStringResource(R.plurals.n_play, plays, plays)} • ${pluralStringResource(R.plurals.n_minute, minutes, minutes)}",
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * The year's wrap-up: "STARTING UP", then "CALCULATING..." until the year's plays are counted,
 * then the minutes listened, the songs played, the top songs and the top artists.
 */
@Composable
fun WrappedScreen(
    navController: NavController,
    viewModel: WrappedViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // This flag uses plain remember, so a recreated composition starts at the intro again.
    var calculating by remember { mutableStateOf(false) }
    // The effect is keyed on Unit, so it runs once when the screen enters composition and is
    // cancelled if the screen leaves within the second.
    LaunchedEffect(Unit) {
        delay(INTRO_MILLIS)
        calculating = true
    }
    // The Box stacks its children. The close button is drawn last, so it sits above every phase.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFF1B1035), Color(0xFF0B3D5C))))) {
        // The three visibilities never overlap: the intro before the delay ends, then the loading
        // content while state.isLoading, then the results. Even if loading finishes early, the
        // intro still lasts INTRO_MILLIS.
        AnimatedVisibility(!calculating, Modifier.align(Alignment.Center), content = WrappedSlots.lambda212833039Accessor)
        AnimatedVisibility(calculating && state.isLoading, Modifier.align(Alignment.Center), content = WrappedSlots.lambda2036855000Accessor)
        AnimatedVisibility(calculating && !state.isLoading) {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The minutes are truncated to a whole number, so 119,999 ms shows as 1 minute.
                val minutes = (state.totalListeningTime / 60_000).toInt()
                WrappedText(stringResource(R.string.wrapped_entry, LocalDate.now().year), MaterialTheme.typography.headlineMedium)
                WrappedText(stringResource(R.string.minutes_listened), MaterialTheme.typography.titleMedium)
                WrappedText(pluralStringResource(R.plurals.n_minute, minutes, minutes), MaterialTheme.typography.displaySmall)
                WrappedText(stringResource(R.string.songs_played), MaterialTheme.typography.titleMedium)
                WrappedText(pluralStringResource(R.plurals.n_play, state.totalSongs, state.totalSongs), MaterialTheme.typography.displaySmall)
                WrappedText(stringResource(R.string.top_songs), MaterialTheme.typography.titleLarge)
                // The top songs are numbered from 1 in the order the state lists them.
                state.topSongs.forEachIndexed { i, song -> WrappedText("${i + 1}. ${song.song.song.title}", MaterialTheme.typography.bodyLarge) }
                WrappedText(stringResource(R.string.top_artists), MaterialTheme.typography.titleLarge)
                state.topArtists.forEachIndexed { i, artist -> WrappedText("${i + 1}. ${artist.artist.artist.name}", MaterialTheme.typography.bodyLarge) }
            }
        }
        // The close button returns with navigateUp.
        IconButton(
            onClick = { navController.navigateUp() },
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            content = WrappedSlots.lambda1879089423Accessor,
        )
    }
}

/**
 * The text colour is fixed to white whatever the theme, to match the gradient behind it.
 */
@Composable
private fun WrappedText(
    text: String,
    style: TextStyle,
) = Text(text, style = style, color = Color.White)
