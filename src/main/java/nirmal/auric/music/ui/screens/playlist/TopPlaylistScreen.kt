/*
 * Shows the most played songs of a chosen period through the shared SongsPlaylistPage, with the
 * slots object supplying every icon, text and placeholder. The view model's song list is passed in
 * as State so the page always reads its latest value. The period chips take the place of a sort
 * header and write the chosen period straight into the view model's state.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.ui.screens.library.ChipsRow
import nirmal.auric.music.viewmodels.TopPeriod
import nirmal.auric.music.viewmodels.TopPlaylistViewModel

/** The most played songs of a period, the longest listened first, with the periods as chips. */
@Composable
fun TopPlaylistScreen(
    navController: NavController,
    viewModel: TopPlaylistViewModel = hiltViewModel(),
) {
    val slots = ComposableSingletonsTopPlaylistScreenKt
    val songs = viewModel.topSongs.collectAsState()
    val period by viewModel.period.collectAsState()

    // The title is the my_top string formatted with the view model's top value; the same title
    // names the played queue and the download removal dialog.
    val title = stringResource(R.string.my_top, viewModel.top)

    // The header actions get the page's player connection: the queue button appends the current
    // songs, and the download button covers the same songs. No noResultsContent is given, so a
    // search that matches nothing leaves an empty area under the chips.
    SongsPlaylistPage(
        title = title,
        songs = songs,
        navController = navController,
        searchTitle = slots.searchText,
        searchIcon = slots.searchIcon,
        rowMenuIcon = slots.rowMenuIcon,
        selectionMenuIcon = slots.selectionMenuIcon,
        playContent = slots.playButtonContent,
        shuffleContent = slots.shuffleButtonContent,
        headerActions = {
            HeaderButton(R.string.add_to_queue, onClick = { it.queueSongs(songs.value) }, icon = slots.queueMusicIcon)
            DownloadHeaderButton(title, songs.value, slots.offlineIcon, slots.progressIndicator, slots.downloadIcon, slots.cancelText, slots.okText)
        },
        sortContent = { ChipsRow(chips = TopPeriod.entries.map { it to it.label }, current = period, onChange = { viewModel.period.value = it }) },
        emptyContent = slots.noTopSongsPlaceholder,
    )
}
