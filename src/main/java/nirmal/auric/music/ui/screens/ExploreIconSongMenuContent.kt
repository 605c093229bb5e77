/*
 * Song menu body opened from the overflow icon: YouTubeSongMenu gets the song, the navigator and a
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
fun ColumnScope.ExploreIconSongMenuContent(
    song: SongItem,
    navController: NavController,
    menuState: MenuState
) {
    // The dismiss object is keyed on menuState alone, since that is all it uses.
    YouTubeSongMenu(
        song = song,
        navController = navController,
        onDismiss = remember(menuState) { ExploreIconSongMenuDismiss(menuState) }
    )
}
