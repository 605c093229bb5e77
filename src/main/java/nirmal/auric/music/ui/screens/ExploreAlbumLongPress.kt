/*
 * Long-press handler for an album item: a function object that plays a long-press haptic, then
 * opens the album menu through the shared MenuState.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import nirmal.auric.music.ui.component.MenuState

class ExploreAlbumLongPress(
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val album: AlbumItem,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // The same MenuState is passed into the menu content so that its dismiss callback closes
        // the menu opened here.
        menuState.show {
            ExploreAlbumMenuContent(
                album = album,
                navController = navController,
                menuState = menuState,
            )
        }
    }
}
