package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.ui.component.MenuState

// Bound reference to MenuState::dismiss, for the menu of a playlist row.
internal class RowMenuDismissReference(menuState: MenuState) : MenuDismissAction(menuState)
