/*
 * Wraps a NavController as a no-argument callback that calls navigateUp when invoked.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.navigation.NavController

internal class AboutScreenNavigateUp(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() { navController.navigateUp() }
}
