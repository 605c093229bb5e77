/*
 * Draws a generic sort control for any enum. The dropdown's open flag lives here and is handed to
 * menuContent, so the caller's rows decide the choice and close the menu. The order arrow only
 * reports the flipped value through onSortDescendingChange. Both the label and the arrow show
 * whatever the caller passes back, so the caller owns the sort state.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

/**
 * The sort row above a list: the name of [sortType] (the string resource [sortTypeText] gives)
 * opens a dropdown whose rows [menuContent] draws (a row picks its type and closes the menu through
 * the state it is handed), and an arrow turns the order around.
 */
@Composable
fun <T : Enum<T>> SortHeader(
    sortType: T,
    sortDescending: Boolean,
    onSortDescendingChange: (Boolean) -> Unit,
    sortTypeText: (T) -> Int,
    modifier: Modifier = Modifier,
    menuContent: @Composable ColumnScope.(menuExpanded: MutableState<Boolean>) -> Unit,
) {
    // The flag is unkeyed, so it survives recomposition but is lost when the header leaves the
    // composition.
    val menuExpanded = remember { mutableStateOf(false) }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.padding(horizontal = 8.dp),
    ) {
        // The Box anchors the dropdown beneath the type's label rather than under the whole row.
        Box {
            Text(
                text = stringResource(sortTypeText(sortType)),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { menuExpanded.value = true }
                    .padding(horizontal = 4.dp, vertical = 8.dp),
            )
            // Tapping outside the dropdown or pressing back closes it without a choice being made.
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
                modifier = Modifier.widthIn(min = 172.dp),
            ) {
                menuContent(menuExpanded)
            }
        }
        // The arrow and its spoken label change only once the caller passes the new sortDescending
        // back in.
        IconButton(onClick = { onSortDescendingChange(!sortDescending) }) {
            // The arrow points up for ascending and is turned over for descending.
            Icon(
                painter = painterResource(R.drawable.arrow_upward),
                contentDescription = stringResource(if (sortDescending) R.string.sort_descending else R.string.sort_ascending),
                modifier = Modifier.rotate(if (sortDescending) 180f else 0f),
            )
        }
    }
}
