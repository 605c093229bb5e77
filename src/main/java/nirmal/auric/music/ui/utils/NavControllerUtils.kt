package nirmal.auric.music.ui.utils

import androidx.navigation.NavController
import nirmal.auric.music.ui.screens.Screens

/** Pops the back stack down to the main screen (a bottom-bar tab) that it was opened from. */
fun NavController.backToMain() {
    val mainRoutes = Screens.MainScreens.map { it.route }
    while (previousBackStackEntry != null && currentBackStackEntry?.destination?.route !in mainRoutes) {
        popBackStack()
    }
}
