/*
 * Picks the library section to draw from a LibraryFilter kept in the preferences store. A
 * collector started once copies the value into remembered state, which begins at MIX. A chip tap
 * or a section's close chip only writes the preference. The collector then brings the new value
 * back into the state, and the when below switches on it.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.LibraryFilter
import nirmal.auric.music.constants.libraryFilterKey
import nirmal.auric.music.ui.screens.settings.LibraryFilterPreferenceFlow
import nirmal.auric.music.ui.screens.settings.LibraryFilterStateCollector
import nirmal.auric.music.utils.dataStore

/**
 * The library: the mix with the chips of the other sections, or the section the stored
 * [LibraryFilter] names, whose own chip leads back to the mix.
 */
@Composable
fun LibraryScreen(navController: NavController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val filter = remember { mutableStateOf(LibraryFilter.MIX) }
    // Until the store emits, the filter is MIX, so the mix is drawn first.
    LaunchedEffect(Unit) {
        LibraryFilterPreferenceFlow(context.dataStore.data, libraryFilterKey, LibraryFilter.MIX)
            .collect(LibraryFilterStateCollector(filter))
    }
    // The trailing Unit makes the lambda return Unit instead of the launched Job, which matches
    // the onChange parameter it is passed to.
    val onFilterChange = { value: LibraryFilter ->
        coroutineScope.launch { EnumPreferenceEditor(context, libraryFilterKey, value).edit() }
        Unit
    }
    // Every section gets this, and it stores MIX.
    val onDeselect = { onFilterChange(LibraryFilter.MIX) }
    // current is null, so none of these chips shows as chosen while the mix is drawn.
    val sectionChips = @Composable {
        ChipsRow(
            chips = listOf(
                LibraryFilter.SONGS to R.string.songs,
                LibraryFilter.ARTISTS to R.string.artists,
                LibraryFilter.ALBUMS to R.string.albums,
                LibraryFilter.PLAYLISTS to R.string.playlists,
            ),
            current = null,
            onChange = onFilterChange,
        )
    }
    // The when covers every LibraryFilter constant, so adding a constant needs a branch here.
    when (filter.value) {
        LibraryFilter.MIX -> LibraryMixScreen(navController, sectionChips)
        LibraryFilter.SONGS -> LibrarySongsScreen(navController, onDeselect)
        LibraryFilter.ARTISTS -> LibraryArtistsScreen(navController, onDeselect)
        LibraryFilter.ALBUMS -> LibraryAlbumsScreen(navController, onDeselect)
        LibraryFilter.PLAYLISTS -> LibraryPlaylistsScreen(navController, onDeselect)
    }
}
