/*
 * Click handler for the song overflow icon: it asks MenuState to show ExploreIconSongMenuContent
 * without any haptic, and passes the same MenuState in so the menu can dismiss itself.
 */
package nirmal.auric.music.ui.screens

import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import nirmal.auric.music.ui.component.MenuState

class ExploreIconSongMenuOpen(
    private val menuState: MenuState,
    private val song: SongItem,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        menuState.show {
            ExploreIconSongMenuContent(
                song = song,
                navController = navController,
                menuState = menuState
            )
        }
    }
}
