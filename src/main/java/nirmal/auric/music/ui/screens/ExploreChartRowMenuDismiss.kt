package nirmal.auric.music.ui.screens

import nirmal.auric.music.ui.component.MenuState

/**
 * Dismiss callback of the song menu that a long press on a chart's row opens; wraps
 * menuState.dismiss, same as the song and album variants.
 */
class ExploreChartRowMenuDismiss(
    private val menuState: MenuState
) : () -> Unit {
    override fun invoke() {
        menuState.dismiss()
    }
}
