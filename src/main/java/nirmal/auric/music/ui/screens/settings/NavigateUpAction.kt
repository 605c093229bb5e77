/*
 * Wraps a NavController as a () -> Unit callback that calls navigateUp and ignores its Boolean
 * result.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.navigation.NavController

class NavigateUpAction(
   private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
