/*
 * Renders one artist grid cell for a lazy-grid index. It looks the artist up in a list captured at
 * construction and forwards the navigation, menu and coroutine handles to LibraryArtistGridItem.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.ui.component.LibraryArtistGridItem
import nirmal.auric.music.ui.component.MenuState

/**
 * Draws one artist cell per grid index; the grid's item count must not exceed items.
 */
internal class LibraryArtistsGridItemContent(
    private val items: List<Artist>,
    private val navController: NavController,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * The grid item scope is passed in explicitly, as the item lambda's this, because animateItem
     * is only reachable inside LazyGridItemScope.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val artist = items[index]
        LibraryArtistGridItem(
            navController = navController,
            menuState = menuState,
            coroutineScope = coroutineScope,
            artist = artist,
            modifier = with(scope) { Modifier.animateItem() },
        )
    }
}
