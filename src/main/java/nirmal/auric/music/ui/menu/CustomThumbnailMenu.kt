/*
 * Shows a two-row menu offering to edit or remove a custom thumbnail, each row a list item with a
 * 24dp icon tinted to the current content color. A tap on either row calls its action callback and
 * then onDismiss, so each choice also closes the menu; neither row does anything else.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

/**
 * A composable menu for managing custom thumbnails, offering options to edit or remove the current thumbnail.
 *
 * @param onEdit Callback invoked when the "Edit" option is selected.
 * @param onRemove Callback invoked when the "Remove" option is selected.
 * @param onDismiss Callback to dismiss the menu after an action is performed.
 */
@Composable
fun CustomThumbnailMenu(
    onEdit: () -> Unit,
    onRemove: () -> Unit,
    onDismiss: () -> Unit
) {
    // Bottom padding is the 8dp margin plus the system bars' bottom inset; with a 48dp navigation
    // bar the last row ends 56dp above the screen edge instead of under the bar.
    LazyColumn(
        contentPadding = PaddingValues(
            start = 8.dp,
            top = 8.dp,
            end = 8.dp,
            bottom = 8.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        )
    ) {
        item {
            // The icon has no content description because the headline text already names the
            // action, and tinting with LocalContentColor keeps it matching the text.
            ListItem(
                headlineContent = { Text(stringResource(R.string.edit)) },
                modifier = Modifier.clickable {
                    // The action runs before onDismiss in the same click, so the caller handles
                    // the edit request before the menu closes.
                    onEdit()
                    onDismiss()
                },
                leadingContent = {
                    Image(
                        painter = painterResource(R.drawable.edit),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(LocalContentColor.current),
                        modifier = Modifier.size(24.dp),
                    )
                }
            )
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.remove)) },
                modifier = Modifier.clickable {
                    // Same order as the edit row: remove first, then dismiss.
                    onRemove()
                    onDismiss()
                },
                leadingContent = {
                    Image(
                        painter = painterResource(R.drawable.delete),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(LocalContentColor.current),
                        modifier = Modifier.size(24.dp),
                    )
                }
            )
        }
    }
}
