package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.ui.component.MenuState

// Bound reference to MenuState::dismiss
internal class DismissMenuReference(receiver: MenuState) : MenuDismissAction(receiver)
