package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R

/**
 * The rows of a sort menu, one per constant of [entries] (a SongSortType's or a
 * PlaylistSongSortType's). sortType is fixed at construction and only compared to mark the
 * matching row's checked radio icon. All other rows show unchecked.
 */
class SortHeaderMenuContent<T : Enum<T>>(
    private val entries: List<T>,
    private val onSortTypeChange: (T) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val sortType: T,
) {
    /**
     * Called with the menu's column scope inside the sort header's dropdown.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Builds one row per constant, in declaration order, so a new constant adds a menu row
        // automatically; a click reports the type, then closes the menu.
        entries.forEach { type ->
            DropdownMenuItem(
                text = { SortTypeLabel(type)() },
                onClick = SortTypeSelectAction(onSortTypeChange, type, menuExpanded),
                trailingIcon = {
                    Icon(
                        painter = painterResource(
                            if (sortType == type) R.drawable.radio_button_checked
                            else R.drawable.radio_button_unchecked
                        ), contentDescription = null
                    )
                })
        }
    }
}
