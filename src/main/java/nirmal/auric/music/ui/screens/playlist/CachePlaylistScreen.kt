/*
 * Shows the cached songs through the shared SongsPlaylistPage, feeding it the view model's cached
 * songs and slot composables. It passes no header actions, gives its own empty and no-results
 * content, and sets isFromCache.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.viewmodels.CachePlaylistViewModel

/**
 * The songs whose stream is in the player cache, sorted as the library's songs are; by date is
 * by the time each was last played. A row's menu can drop the song from the cache.
 */
@Composable
fun CachePlaylistScreen(
    navController: NavController,
    viewModel: CachePlaylistViewModel = hiltViewModel(),
) {
    // All the slot composables below come from this one object.
    val slots = ComposableSingletonsCachePlaylistScreen

    // The sort header passes the current type, the change callback and menuExpanded to
    // SortTypeMenuContent, which is invoked in the menu's scope with (this).
    SongsPlaylistPage(
        title = stringResource(R.string.cached_playlist),
        songs = viewModel.cachedSongs.collectAsState(),
        navController = navController,
        searchTitle = slots.`lambda-6`,
        searchIcon = slots.`lambda-8`,
        rowMenuIcon = slots.`lambda-5`,
        selectionMenuIcon = slots.`lambda-7`,
        playContent = slots.`lambda-3`,
        shuffleContent = slots.`lambda-4`,
        sortContent = {
            SongSortHeader { sortType, onSortTypeChange, menuExpanded ->
                SortTypeMenuContent(onSortTypeChange, menuExpanded, sortType)(this)
            }
        },
        emptyContent = slots.`lambda-1`,
        noResultsContent = slots.`lambda-2`,
        isFromCache = true,
    )
}
