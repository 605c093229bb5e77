package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.YouTubeSongMenu

// Trailing "more" button of a song row that opens the song menu.
internal class YouTubeBrowseMenuButton(
    private val song: YTItem,
    private val navController: NavController,
    private val menuState: MenuState,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        IconButton(
            onClick =
                remember(song, navController, menuState) {
                    {
                        // The cast runs inside this lambda, so a non-song item fails only when the
                        // menu opens, not when the button is drawn.
                        menuState.show {
                            YouTubeSongMenu(
                                song = song as SongItem,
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
