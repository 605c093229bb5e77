/*
 * Draws one lazy-grid cell for the playlist at a given index. The shared navigation controller,
 * menu state and coroutine scope are handed unchanged to LibraryPlaylistGridItem.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Playlist
import nirmal.auric.music.ui.component.LibraryPlaylistGridItem
import nirmal.auric.music.ui.component.MenuState

class PlaylistsGridItemContent(
    private val items: List<Playlist>,
    private val navController: NavController,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // An index outside the stored list throws, so the grid must be sized from this same list.
        val playlist = items[index]
        // The modifier has to be built inside the grid item scope, because animateItem comes from
        // that scope.
        LibraryPlaylistGridItem(
            navController = navController,
            menuState = menuState,
            coroutineScope = coroutineScope,
            playlist = playlist,
            modifier = with(scope) { Modifier.animateItem() },
        )
    }
}
