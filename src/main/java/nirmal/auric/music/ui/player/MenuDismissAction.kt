/*
 * A no-argument callback object that dismisses the given MenuState when invoked.
 */
package nirmal.auric.music.ui.player

import nirmal.auric.music.ui.component.MenuState

internal class MenuDismissAction(val menuState: MenuState) : () -> Unit {
    override fun invoke() = menuState.dismiss()
}
