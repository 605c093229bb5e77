/*
 * Shared building blocks of the menus. MenuColumn scrolls its rows and pads the bottom by the
 * system bar inset plus 8dp, so the last row clears the navigation bar. MenuActions and MenuAction
 * lay out the equal-width button row, and MenuItem draws a list row on a transparent background.
 * viewArtist and ArtistCardContent share the Select Artist flag with the menu that owns it, and
 * both close that menu after they navigate. rememberDatabaseQuery, songLink and shareText serve
 * the actions, and shareText opens the system chooser with no title.
 */
package nirmal.auric.music.ui.menu

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nirmal.auric.music.App
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.R
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.ArtistEntity

// The parts that the menus share: their rows, buttons and dialogs, and what their actions need.

/** The rows of a menu under its header, scrolling when they are many. */
@Composable
fun MenuColumn(content: @Composable ColumnScope.() -> Unit) = Column(
    modifier = Modifier
        .verticalScroll(rememberScrollState())
        .padding(bottom = 8.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()),
    content = content,
)

/** The row of large buttons at the top of a menu. */
@Composable
fun MenuActions(content: @Composable RowScope.() -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 12.dp),
    content = content,
)

/** A button of [MenuActions]: its 28dp [icon] over [label]. */
@Composable
fun RowScope.MenuAction(
    icon: @Composable () -> Unit,
    label: String,
    onClick: () -> Unit,
) = Column(
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .weight(1f)
        .clickable(onClick = onClick)
        .padding(vertical = 8.dp),
) {
    // The caller supplies and sizes the icon; only the label's style and spacing are set here.
    icon()
    // The label sits 6dp under the icon in the label-medium style.
    Text(label, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(top = 6.dp))
}

/** A row of a menu: [icon] before [text]. */
@Composable
fun MenuItem(
    text: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
) = ListItem(
    headlineContent = text,
    leadingContent = icon,
    modifier = Modifier.clickable(onClick = onClick),
    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
)

/** A dialog holding a list. */
@Composable
fun ListDialog(
    onDismiss: () -> Unit,
    content: LazyListScope.() -> Unit,
) = Dialog(onDismissRequest = onDismiss) {
    // Takes AlertDialog's shape and colour, so list dialogs match the other dialogs.
    Surface(shape = AlertDialogDefaults.shape, color = AlertDialogDefaults.containerColor) {
        // Lazy, so callers add rows through item and items; 16dp of padding above and below.
        LazyColumn(contentPadding = PaddingValues(vertical = 16.dp), content = content)
    }
}

/** A dialog that edits one line of text, starting from [initialValue]; OK hands the trimmed text to [onDone]. */
@Composable
fun TextFieldDialog(
    icon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    initialValue: String,
    onDone: (String) -> Unit,
    onDismiss: () -> Unit,
    cancelText: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) },
    okText: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) },
) {
    // initialValue is read only when the dialog first appears; later changes to it are ignored
    // while the dialog stays open.
    var text by rememberSaveable { mutableStateOf(initialValue) }
    // OK is disabled while the text is blank: "  " cannot be confirmed, and " Rock " is handed on
    // as "Rock". OK closes the dialog before onDone runs.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = icon,
        title = title,
        text = { OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true) },
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    onDone(text.trim())
                },
                enabled = text.isNotBlank(),
                content = okText,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelText) },
    )
}

/** An artist of the Select Artist dialog: a tap opens the artist's page and closes the dialog and the menu. */
@Composable
fun ArtistCardContent(
    navController: NavController,
    artist: ArtistEntity,
    showSelectArtistDialog: MutableState<Boolean>,
    onDismiss: () -> Unit,
) = Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
        .fillMaxWidth()
        .clickable {
            // Navigates to the route "artist/" plus the artist's id, then closes the dialog, then
            // the menu.
            navController.navigate("artist/${artist.id}")
            showSelectArtistDialog.value = false
            onDismiss()
        }
        .padding(16.dp),
) {
    // Decorative icon, with no content description.
    Icon(painterResource(R.drawable.artist), null, Modifier.padding(end = 16.dp))
    Text(artist.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** Opens the page of the only artist, or the Select Artist dialog when there are several. */
fun viewArtist(
    artists: List<ArtistEntity>,
    navController: NavController,
    showSelectArtistDialog: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    // Exactly one artist navigates at once; an empty list, like a list of several, opens the
    // dialog.
    if (artists.size == 1) {
        navController.navigate("artist/${artists[0].id}")
        // The dialog flag is left alone here, since the dialog never opened.
        onDismiss()
    } else {
        showSelectArtistDialog.value = true
    }
}

/**
 * Runs writes on the database off the main thread, in the app's scope: closing the menu that
 * started one does not cancel it.
 */
@Composable
fun rememberDatabaseQuery(): (MusicDatabase.() -> Unit) -> Unit {
    val database = LocalDatabase.current
    // The app's own scope outlives this composition; the cast requires the application to be App.
    val scope = (LocalContext.current.applicationContext as App).applicationScope
    // Remembered per database and scope. The returned function launches the block on the IO
    // dispatcher with the database as receiver and drops the Job, so a caller can neither wait for
    // the write nor cancel it.
    return remember(database, scope) { { block -> scope.launch(Dispatchers.IO) { database.block() } } }
}

/** The streaming service's page of a song. */
fun songLink(songId: String) = "https://music.youtube.com/watch?v=$songId"

/** Offers [text] to the apps that share text. */
fun shareText(
    context: Context,
    text: String,
) = context.startActivity(
    Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null),
)
