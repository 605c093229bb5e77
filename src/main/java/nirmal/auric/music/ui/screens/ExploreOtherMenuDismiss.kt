package nirmal.auric.music.ui.screens

import nirmal.auric.music.ui.component.MenuState

/**
 * Dismiss callback wrapping menuState.dismiss, same as the song and album variants.
 */
class ExploreOtherMenuDismiss(
    private val menuState: MenuState
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
