/*
 * Adapts a MenuState to a plain () -> Unit, so closing the menu can be passed wherever such a
 * callback is taken.
 */
package nirmal.auric.music.ui.screens

import nirmal.auric.music.ui.component.MenuState

/**
 * Function object that calls dismiss on the held MenuState each invocation.
 */
internal class YtGridArtistMenuDismiss(
    private val menuState: MenuState,
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
