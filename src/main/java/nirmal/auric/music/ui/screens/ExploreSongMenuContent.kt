/*
 * Song menu body for the long-press path: YouTubeSongMenu gets the song, the navigator and a
 * dismiss callback bound to the MenuState.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.YouTubeSongMenu

@Composable
fun ColumnScope.ExploreSongMenuContent(
    song: SongItem,
    navController: NavController,
    menuState: MenuState,
) {
    // Keyed on menuState alone, so the dismiss object is reused until a different MenuState is
    // passed.
    YouTubeSongMenu(
        song = song,
        navController = navController,
        onDismiss = remember(menuState) { ExploreSongMenuDismiss(menuState) },
    )
}
