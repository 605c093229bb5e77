/*
 * Shows a small menu of two playlist edits, changing the cover or renaming. Each entry first calls
 * the dismiss callback and then its own action, so the caller decides what closing the menu and
 * running each edit mean.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

@Composable
fun PlaylistEditOptionMenu(
    onChangeCover: () -> Unit,
    onRename: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The bottom inset from the system bars is added to the list's bottom padding so the last
    // entry clears the navigation bar; with a 48dp bar the bottom padding becomes 8dp + 48dp =
    // 56dp.
    val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()
    LazyColumn(
        contentPadding = PaddingValues(
            start = 8.dp,
            top = 8.dp,
            end = 8.dp,
            bottom = 8.dp.plus(systemBarsPadding.calculateBottomPadding()),
        )
    ) {
        item {
            // The icon's content description is null, so accessibility services read only the
            // headline text.
            ListItem(
                headlineContent = { Text(stringResource(id = R.string.change_cover)) },
                leadingContent = { Icon(painterResource(R.drawable.image), null) },
                modifier = Modifier.clickable {
                    // Dismiss runs before the action, so the action starts only after the menu has
                    // been asked to close.
                    onDismiss()
                    onChangeCover()
                },
            )
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(id = R.string.rename)) },
                leadingContent = { Icon(painterResource(R.drawable.edit), null) },
                modifier = Modifier.clickable {
                    onDismiss()
                    onRename()
                },
            )
        }
    }
}
