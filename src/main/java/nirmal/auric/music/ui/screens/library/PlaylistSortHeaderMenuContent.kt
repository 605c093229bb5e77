/*
 * Holds what a playlist sort menu needs. When invoked in a dropdown's column scope, it emits one
 * menu item per PlaylistSortType, each with the text, click handler and trailing icon built for
 * that type.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import nirmal.auric.music.constants.PlaylistSortType

/**
 * Dropdown body listing one item per PlaylistSortType; sortType is the current choice, which each
 * item's trailing icon is built from.
 */
class PlaylistSortHeaderMenuContent(
    private val onSortTypeChange: (PlaylistSortType) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val sortType: PlaylistSortType,
) {
    /**
     * The scope is taken as a parameter, so a caller inside a ColumnScope lambda writes
     * PlaylistSortHeaderMenuContent(...)(this).
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Items follow enum declaration order, so reordering PlaylistSortType reorders the menu.
        for (type in PlaylistSortType.entries) {
            // The click gets the change callback, the item's own type and menuExpanded. The icon
            // gets both the current type and the item's own type.
            DropdownMenuItem(
                text = SortHeaderMenuItemText(type),
                onClick = SortHeaderMenuItemClick(onSortTypeChange, type, menuExpanded),
                trailingIcon = SortHeaderMenuItemIcon(sortType, type),
            )
        }
    }
}
