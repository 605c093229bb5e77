/*
 * Overflow icon button for a song row: it draws the more_vert icon and, on click, runs an
 * ExploreIconSongMenuOpen that shows the song's menu through MenuState.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.MenuState

@Composable
fun RowScope.ExploreIconSongButton(
    menuState: MenuState,
    song: SongItem,
    navController: NavController
) {
    // Remembered on all three inputs, so recomposition keeps the same click object unless the menu
    // state, song or navigator changes.
    val onClick = remember(menuState, song, navController) {
        ExploreIconSongMenuOpen(
            menuState = menuState,
            song = song,
            navController = navController,
        )
    }
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(R.drawable.more_vert),
            contentDescription = null
        )
    }
}
