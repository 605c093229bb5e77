package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.ui.component.MenuState

// Bound reference to MenuState::dismiss, for the menu of the selected songs. Same contract as the
// other dismiss reference.
internal class SelectionMenuDismissReference(menuState: MenuState) : MenuDismissAction(menuState)
