/*
 * Supplies fixed composable content for the slots of a local playlist screen: dialog button
 * labels, toolbar and menu icons, drag handles, an empty-list placeholder, empty swipe
 * backgrounds, and the bodies of the play and shuffle buttons. Each internal val holds one lambda
 * that calls one private composable below. Because the vals are top-level, each lambda is built
 * once and the same instance is passed every time a caller uses it. The receiver type decides
 * where a lambda fits: RowScope ones go into button or swipe-row content, the LazyItemScope one
 * goes into a lazy list item, and plain ones fill icon or title slots.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder

/**
 * lambda1531869672 and lambda1817005575 both show the platform OK string, and lambda1666059298 and
 * lambda1951195201 both show the platform Cancel string, so swapping one for its pair changes
 * nothing on screen.
 */
internal val lambda1531869672: @Composable RowScope.() -> Unit = { okTextButton() }; internal val lambda1666059298: @Composable RowScope.() -> Unit = { cancelDialogButton() }; internal val lambda558779086: @Composable () -> Unit = { moreVertMenuIcon() }; internal val lambda71691255: @Composable () -> Unit = { dragHandleSwipeIcon() }; internal val lambda1667272656: @Composable RowScope.() -> Unit = { swipeToDismissEmpty() }
internal val lambda6608206: @Composable RowScope.() -> Unit = { swipeToDismissEmptyEnd() }; internal val lambda1951195201: @Composable RowScope.() -> Unit = { cancelTextButton() }; internal val lambda1561113486: @Composable () -> Unit = { editIcon() }; internal val lambda2128025519: @Composable () -> Unit = { editPlaylistText() }; internal val lambda1817005575: @Composable RowScope.() -> Unit = { okDialogButton() }
/**
 * lambda1174488064 needs a LazyItemScope receiver because emptyPlaceholderItem calls
 * Modifier.animateItem, which is only available inside a lazy list item.
 */
internal val lambda1386166050: @Composable () -> Unit = { searchTitleText() }; internal val lambda1883559770: @Composable () -> Unit = { selectionMenuIcon() }; internal val lambda1045119256: @Composable () -> Unit = { searchIcon() }; internal val lambda1174488064: @Composable LazyItemScope.() -> Unit = { emptyPlaceholderItem() }; internal val lambda1324957576: @Composable () -> Unit = { deleteIcon() }; internal val lambda1629849969: @Composable () -> Unit = { editSizedIcon() }; internal val lambda1648897200: @Composable () -> Unit = { syncIcon() }; internal val lambda1397959029: @Composable () -> Unit = { offlineIcon() }
internal val lambda758736706: @Composable () -> Unit = { progressIndicator() }; internal val lambda2140920098: @Composable () -> Unit = { downloadIcon() }; internal val lambda1226506755: @Composable () -> Unit = { queueMusicIcon() }; internal val lambda1416989132: @Composable RowScope.() -> Unit = { playButton() }; internal val lambda1856556046: @Composable RowScope.() -> Unit = { shuffleButton() }; internal val lambda1218775700: @Composable () -> Unit = { moreVertIcon() }; internal val lambda768832377: @Composable () -> Unit = { dragHandleIcon() }
/**
 * A null content description marks the icon as decorative, so accessibility services skip it. This
 * holds for every Icon in this file.
 */
@Composable private fun editIcon() = Icon(painterResource(R.drawable.edit), null)
@Composable private fun editPlaylistText() = Text(stringResource(R.string.edit_playlist))
/**
 * android.R.string resources come from the platform, so these labels follow the device language
 * without entries in the app's own strings.
 */
@Composable private fun RowScope.cancelTextButton() = Text(stringResource(android.R.string.cancel))
@Composable private fun RowScope.okTextButton() = Text(stringResource(android.R.string.ok))
@Composable private fun RowScope.cancelDialogButton() = Text(stringResource(android.R.string.cancel))
@Composable private fun RowScope.okDialogButton() = Text(stringResource(android.R.string.ok))

@Composable
private fun LazyItemScope.emptyPlaceholderItem() {
    // animateItem lets the lazy list animate the placeholder as it appears, disappears or moves.
    EmptyPlaceholder(
        R.drawable.music_note,
        stringResource(R.string.playlist_is_empty),
        Modifier.animateItem()
    )
}

@Composable
private fun moreVertIcon() {
    Icon(painterResource(R.drawable.more_vert), null)
}

@Composable
private fun dragHandleIcon() {
    Icon(painterResource(R.drawable.drag_handle), null)
}

// Swipe background intentionally draws nothing.
@Composable
private fun RowScope.swipeToDismissEmpty() {
}

@Composable
private fun moreVertMenuIcon() {
    Icon(painterResource(R.drawable.more_vert), null)
}

@Composable
private fun dragHandleSwipeIcon() {
    Icon(painterResource(R.drawable.drag_handle), null)
}

// Swipe background intentionally draws nothing.
@Composable
private fun RowScope.swipeToDismissEmptyEnd() {
}

@Composable
private fun searchTitleText() {
    Text(stringResource(R.string.search), style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun selectionMenuIcon() {
    Icon(painterResource(R.drawable.more_vert), null)
}

@Composable
private fun searchIcon() {
    Icon(painterResource(R.drawable.search), null)
}

@Composable
private fun deleteIcon() {
    // A fixed 24.dp keeps this icon the same size whatever the drawable's intrinsic size. The
    // edit, sync, offline, download and queue icons use the same value.
    Icon(
        painterResource(R.drawable.delete),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun editSizedIcon() {
    Icon(
        painterResource(R.drawable.edit),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun syncIcon() {
    Icon(
        painterResource(R.drawable.sync),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun offlineIcon() {
    Icon(
        painterResource(R.drawable.offline),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun progressIndicator() {
    // Sized to the same 24.dp as the neighbouring action icons, with a thin 2.dp stroke to suit
    // that small size.
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp,
    )
}

@Composable
private fun downloadIcon() {
    Icon(
        painterResource(R.drawable.download),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun queueMusicIcon() {
    Icon(
        painterResource(R.drawable.queue_music),
        null,
        modifier = Modifier.size(24.dp),
    )
}

@Composable
private fun RowScope.playButton() {
    // Icon, spacer and label follow the Material icon-with-text button layout:
    // ButtonDefaults.IconSize sets the icon and ButtonDefaults.IconSpacing sets the gap. The
    // RowScope receiver lays the three out in a row.
    Icon(
        painter = painterResource(R.drawable.play),
        contentDescription = null,
        modifier = Modifier.size(ButtonDefaults.IconSize),
    )
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    Text(stringResource(R.string.play))
}

@Composable
private fun RowScope.shuffleButton() {
    // Same layout as playButton, so both buttons share icon size and gap.
    Icon(
        painter = painterResource(R.drawable.shuffle),
        contentDescription = null,
        modifier = Modifier.size(ButtonDefaults.IconSize),
    )
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    Text(stringResource(R.string.shuffle))
}
