/*
 * Fills an open sort menu with one row per ArtistSortType, each labeled from its string resource
 * and marked with a radio icon. Tapping a row hands the chosen type to the caller's callback and
 * collapses the menu through the shared menuExpanded state.
 */
package nirmal.auric.music.ui.screens.library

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
import nirmal.auric.music.constants.ArtistSortType

/**
 * The caller owns both menuExpanded and the current sort type. This composable only reads sortType
 * to place the check mark and never changes it, so the highlighted row moves only when the caller
 * passes a new sortType.
 */
@Composable
fun ColumnScope.ArtistSortTypeMenuItems(
    onSortTypeChange: (ArtistSortType) -> Unit,
    menuExpanded: MutableState<Boolean>,
    sortType: ArtistSortType
) {
    // Builds one menu row per sort type, in the enum's declaration order.
    ArtistSortType.entries.forEach { sort ->

        val sortLabel = when (sort) {
            // The when is exhaustive, so adding a sort type fails to compile until it gets a label
            // here.
            ArtistSortType.CREATE_DATE -> R.string.sort_by_create_date
            // These labels use the same string ids that sortTypeText in this package gives the
            // same constant names.
            ArtistSortType.NAME -> R.string.sort_by_name
            ArtistSortType.SONG_COUNT -> R.string.sort_by_song_count
            ArtistSortType.PLAY_TIME -> R.string.sort_by_play_time
        }

        // Selecting a row reports the new sort type, then closes the menu. The radio icon is
        // checked only for the current sortType.
        DropdownMenuItem(
            text = {
                Text(
                    text = stringResource(sortLabel), fontSize = 16.sp, fontWeight = FontWeight.Normal
                )
            },
            onClick = {
                onSortTypeChange(sort)
                menuExpanded.value = false
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(
                        if (sortType == sort) R.drawable.radio_button_checked else R.drawable.radio_button_unchecked
                    ), contentDescription = null
                )
            })
    }
}
