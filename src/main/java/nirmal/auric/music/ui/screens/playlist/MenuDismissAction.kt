/*
 * Function object usable as a () -> Unit callback; invoking it dismisses the held MenuState.
 */
package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.ui.component.MenuState

open class MenuDismissAction(
    private val menuState: MenuState
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
