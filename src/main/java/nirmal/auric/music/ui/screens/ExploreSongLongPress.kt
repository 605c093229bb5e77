/*
 * Long-press handler for a song item: it plays a long-press haptic, then shows
 * ExploreSongMenuContent through the shared MenuState.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavController
import com.echo.innertube.models.SongItem
import nirmal.auric.music.ui.component.MenuState

class ExploreSongLongPress(
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val song: SongItem,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // MenuState also goes into the content, so the menu's dismiss callback closes the menu
        // that this call opened.
        menuState.show {
            ExploreSongMenuContent(
                song = song,
                navController = navController,
                menuState = menuState,
            )
        }
    }
}
