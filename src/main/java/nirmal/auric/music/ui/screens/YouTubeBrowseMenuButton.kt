/*
 * Draws a song row's overflow icon button; a click asks the shared menu state to show the song
 * menu for that song, handing it a callback that dismisses the same menu state.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.YouTubeSongMenu

// Trailing "more" button of a song row that opens the song menu.
internal class YouTubeBrowseMenuButton(
    private val song: SongItem,
    private val navController: NavController,
    private val menuState: MenuState,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        IconButton(
            onClick =
                remember(song, navController, menuState) {
                    {
                        menuState.show {
                            YouTubeSongMenu(
                                song = song,
                                navController = navController,
                                onDismiss = remember(menuState) { menuState::dismiss },
                            )
                        }
                    }
                },
            content = `ComposableSingletons$YouTubeBrowseScreenKt`.lambda1535754383Accessor,
        )
    }
}
