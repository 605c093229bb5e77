// Not AutoPlaylistScreen.kt: the Compose compiler names a file's singletons after the file, and
// `ComposableSingletons$AutoPlaylistScreenKt` is the object in ComposableSingletons.kt, which this
// screen uses.
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.viewmodels.AutoPlaylistViewModel

/** The liked or the downloaded songs, as the route says, sorted as the library's songs are. */
@Composable
fun AutoPlaylistScreen(
    navController: NavController,
    viewModel: AutoPlaylistViewModel = hiltViewModel(),
) {
    // Every icon and content slot passed below is read by name from this one object, the one named
    // in the comment above.
    val slots = `ComposableSingletons$AutoPlaylistScreenKt`
    // Kept as State so the page reads the current list. The add-to-queue click reads songs.value
    // when tapped, so it queues the list as it is then.
    val songs = viewModel.songs.collectAsState()
    // Any playlist other than DOWNLOADED gets the liked title, and the same title goes to the
    // download button.
    val title = stringResource(if (viewModel.playlist == AutoPlaylistViewModel.DOWNLOADED) R.string.filter_downloaded else R.string.filter_liked)

    // The page draws the shared layout. The sort header supplies the current type, the change
    // callback and menuExpanded, and the menu content is invoked in the menu's scope with (this).
    SongsPlaylistPage(
        title = title,
        songs = songs,
        navController = navController,
        searchTitle = slots.`lambda$_1883818719`,
        searchIcon = slots.`lambda$1371921876`,
        rowMenuIcon = slots.`lambda$_1037264042`,
        selectionMenuIcon = slots.`lambda$_1849169246`,
        playContent = slots.`lambda$_288219087`,
        shuffleContent = slots.`lambda$1364023219`,
        headerActions = {
            HeaderButton(R.string.add_to_queue, onClick = { it.queueSongs(songs.value) }, icon = slots.`lambda$_283306851`)
            DownloadHeaderButton(
                title,
                songs.value,
                slots.`lambda$975406357`,
                slots.`lambda$1893001406`,
                slots.`lambda$_1058807074`,
                slots.`lambda$1739082780`,
                slots.`lambda$706366099`,
            )
        },
        sortContent = {
            SongSortHeader { sortType, onSortTypeChange, menuExpanded ->
                SortHeaderMenuContent(SongSortType.entries, onSortTypeChange, menuExpanded, sortType)(this)
            }
        },
    )
}
