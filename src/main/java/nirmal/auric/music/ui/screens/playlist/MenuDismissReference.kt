package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.ui.component.MenuState

// Bound reference to MenuState::dismiss. Same contract as the other dismiss reference.
internal class MenuDismissReference(receiver: MenuState) : MenuDismissAction(receiver)
