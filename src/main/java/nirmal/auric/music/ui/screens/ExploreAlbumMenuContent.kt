/*
 * Album menu body for a ColumnScope: it hands the album and navigator to YouTubeAlbumMenu, along
 * with a dismiss callback bound to the MenuState that opened it.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.YouTubeAlbumMenu

@Composable
fun ColumnScope.ExploreAlbumMenuContent(
    album: AlbumItem,
    navController: NavController,
    menuState: MenuState,
) {
    // The dismiss object is remembered per menuState, so recompositions reuse it and only a
    // different MenuState makes a new one.
    YouTubeAlbumMenu(
        albumItem = album,
        navController = navController,
        onDismiss = remember(menuState) { ExploreAlbumMenuDismiss(menuState) },
    )
}
