package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R
import nirmal.auric.music.constants.SongSortType

/**
 * sortType is only compared to mark the matching row's checked radio icon. All other rows show
 * unchecked.
 */
class SortHeaderMenuContent(
    private val onSortTypeChange: (SongSortType) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val sortType: SongSortType
){

    /**
     * As a ColumnScope operator, an instance is called like a function inside a menu's column
     * content.
     */
    @Composable
    operator fun ColumnScope.invoke(){
        // Builds one row per SongSortType constant, in declaration order, so a new constant adds a
        // menu row automatically.
        SongSortType.values().forEach { type ->
            DropdownMenuItem(
                text = {SortHeaderItemLabel(type)}, onClick = SortHeaderItemOnClick(
                    onSortTypeChange,
                    type,
                    menuExpanded
                ), trailingIcon = {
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
