/*
 * Dismiss callback for the long-press song menu; it calls menuState.dismiss.
 */
package nirmal.auric.music.ui.screens

import nirmal.auric.music.ui.component.MenuState

class ExploreSongMenuDismiss(
    private val menuState: MenuState
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
