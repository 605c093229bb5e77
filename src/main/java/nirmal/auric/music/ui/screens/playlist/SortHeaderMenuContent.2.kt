package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import nirmal.auric.music.constants.PlaylistSongSortType

/**
 * sortType is fixed at construction, so rows reflect the value this instance was built with.
 */
class SortHeaderMenuContent(
    private val onSortTypeChange: (PlaylistSongSortType) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val sortType: PlaylistSongSortType
) {
    @Composable
    fun ColumnScope.Content() {
        // One item per sort type, in enum declaration order, so adding an entry adds a menu row;
        // each row's icon is given both the current and its own type.
        PlaylistSongSortType.entries.forEach { type ->
            DropdownMenuItem(
                text = {
                    SortTypeItemLabel(type)
                },
                trailingIcon = {
                    SortTypeItemIcon(sortType, type)
                },
                onClick = {
                    SortTypeItemClick(
                        onSortTypeChange,
                        type,
                        menuExpanded
                    )
                }
            )
        }
    }
}
