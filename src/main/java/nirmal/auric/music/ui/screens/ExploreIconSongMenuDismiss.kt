/*
 * Dismiss callback for the overflow-icon song menu; it calls menuState.dismiss.
 */
package nirmal.auric.music.ui.screens

import nirmal.auric.music.ui.component.MenuState

class ExploreIconSongMenuDismiss(
    private val menuState: MenuState
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
