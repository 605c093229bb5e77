/*
 * Adapts a NavController into a () -> Unit callback that runs backToMain each time it is invoked.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.navigation.NavController
import nirmal.auric.music.ui.utils.backToMain

class BackToMainAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.backToMain()
    }
}
