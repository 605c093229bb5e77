/*
 * Fills a sort dropdown with one item per SongSortType and marks the current sortType with a
 * checked radio icon. Picking an item reports its type through onSortTypeChange, then collapses
 * the menu by writing false to menuExpanded. sortType is a fixed value, so the checkmark only
 * moves when the caller builds this object again with the new type.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import nirmal.auric.music.R
import nirmal.auric.music.constants.SongSortType

class SortTypeMenuContent(
    private val onSortTypeChange: (SongSortType) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val sortType: SongSortType
) {
    /**
     * Called with the menu's column scope inside the sort header's dropdown.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Items appear in the enum's declaration order.
        for (type in SongSortType.values()) {
            // This when has no else branch, so a new SongSortType constant stops compilation here
            // until it gets a label.
            val sortTypeText = when (type) {
                SongSortType.CREATE_DATE -> R.string.sort_by_create_date
                SongSortType.NAME -> R.string.sort_by_name
                SongSortType.ARTIST -> R.string.sort_by_artist
                SongSortType.PLAY_TIME -> R.string.sort_by_play_time
            }

            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(sortTypeText),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                },
                onClick = {
                    onSortTypeChange(type)
                    menuExpanded.value = false
                },
                trailingIcon = {
                    Icon(
                        painter = painterResource(
                            if (sortType == type) R.drawable.radio_button_checked
                            else R.drawable.radio_button_unchecked
                        ),
                        contentDescription = null
                    )
                }
            )
        }
    }
}
