/*
 * Renders one artist row of a lazy library list: it takes the artist at the given index and passes
 * it to LibraryArtistListItem, along with the navigation, menu and coroutine scope.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Artist
import nirmal.auric.music.ui.component.LibraryArtistListItem
import nirmal.auric.music.ui.component.MenuState

@Composable
fun LazyItemScope.LibraryArtistsItemContent(
    index: Int, items: List<Artist>, navController: NavController, menuState: MenuState,
    coroutineScope: CoroutineScope
) {
    // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
    val artist = items[index]

    // animateItem comes from LazyItemScope and animates this row when it appears, disappears or
    // moves.
    LibraryArtistListItem(
        navController = navController, menuState = menuState, coroutineScope = coroutineScope,
        artist = artist, modifier = Modifier.animateItem()
    )
}
