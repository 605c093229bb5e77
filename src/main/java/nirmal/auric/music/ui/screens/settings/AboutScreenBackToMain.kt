/*
 * Adapts a NavController into a no-argument callback that calls its backToMain extension when
 * invoked.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.navigation.NavController

import nirmal.auric.music.ui.utils.backToMain

internal class AboutScreenBackToMain(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() { navController.backToMain() }
}
