/*
 * Defines the settings navigation and the building blocks its pages share. settingsDestinations
 * registers the list at SETTINGS_ROUTE plus one destination per section. SettingsScreen builds its
 * rows from sections, so each route string in sections must match a registered destination.
 * SettingsPage frames every page with a top bar, whose back icon takes both a tap and a long
 * press, above a scrolling column. PreferenceEntry, SwitchPreference and EnumPreference are the
 * rows placed in that column; the switch row stores its own preference, and the enum row hands
 * picks to the caller's store.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import nirmal.auric.music.R
import nirmal.auric.music.utils.rememberPreference

/** The settings list; each section is `settings/<section>`. */
const val SETTINGS_ROUTE = "settings"

/** The sections of the settings list, by title and route. */
private val sections =
    listOf(
        R.string.account to "account",
        R.string.appearance to "appearance",
        R.string.player_and_content to "player",
        R.string.storage to "storage",
        R.string.backup_restore to "backup_restore",
        R.string.local_media to "local_media",
        R.string.about to "about",
    )

/** The settings list and its sections' screens. */
fun NavGraphBuilder.settingsDestinations(navController: NavController) {
    // Every section route is SETTINGS_ROUTE, a slash and the section's string from sections.
    // Renaming one side alone makes a row navigate to an unregistered route, and navigating to an
    // unregistered route fails.
    composable(SETTINGS_ROUTE) { SettingsScreen(navController) }
    composable("$SETTINGS_ROUTE/account") { AccountSettings(navController) }
    composable("$SETTINGS_ROUTE/appearance") { AppearanceSettings(navController) }
    composable("$SETTINGS_ROUTE/player") { PlayerSettings(navController) }
    composable("$SETTINGS_ROUTE/storage") { StorageSettings(navController) }
    composable("$SETTINGS_ROUTE/backup_restore") { BackupAndRestore(navController) }
    composable("$SETTINGS_ROUTE/local_media") { LocalMediaSettings(navController) }
    composable("$SETTINGS_ROUTE/about") { AboutScreen(navController) }
}

/**
 * Renders one PreferenceEntry per section, in the order of sections, and each navigates to
 * settings/<route>.
 */
@Composable
fun SettingsScreen(navController: NavController) {
    SettingsPage(R.string.settings, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        sections.forEach { (title, route) ->
            PreferenceEntry(stringResource(title)) { navController.navigate("$SETTINGS_ROUTE/$route") }
        }
    }
}

/**
 * A settings screen: a top bar whose back arrow runs [onBack] and whose long press runs
 * [onBackLongClick], over the screen's rows.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
internal fun SettingsPage(
    @StringRes title: Int,
    onBack: () -> Unit,
    onBackLongClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // The back icon is clipped to a circle before combinedClickable, so the ripple is round.
        // The 12dp padding after it is part of the touch target, while the outer 4dp padding is
        // not.
        TopAppBar(
            title = { Text(stringResource(title)) },
            navigationIcon = {
                Icon(
                    painterResource(R.drawable.arrow_back),
                    contentDescription = stringResource(R.string.back),
                    modifier = Modifier.padding(horizontal = 4.dp).clip(CircleShape)
                        .combinedClickable(onClick = onBack, onLongClick = onBackLongClick).padding(12.dp),
                )
            },
        )
        // Only this column scrolls, with a scroll state remembered here, so the top bar stays
        // fixed while the rows move.
        Column(Modifier.verticalScroll(rememberScrollState()), content = content)
    }
}

/** A row that shows a setting and its [description], and runs [onClick] when tapped. */
@Composable
internal fun PreferenceEntry(
    title: String,
    description: String? = null,
    onClick: () -> Unit,
) = ListItem(
    headlineContent = { Text(title) },
    supportingContent = description?.let { { Text(it) } },
    modifier = Modifier.clickable(onClick = onClick),
)

/** A row with a switch, stored under [key] as it is switched. */
@Composable
internal fun SwitchPreference(
    @StringRes title: Int,
    key: Preferences.Key<Boolean>,
    defaultValue: Boolean = false,
) {
    // rememberPreference returns the stored value and its setter; defaultValue is shown while
    // nothing has been stored under the key.
    val (checked, onCheckedChange) = rememberPreference(key, defaultValue)
    // The Switch gets no click handler, so the row's toggleable takes every touch, including
    // touches on the switch, and flips the stored value.
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(value = checked, onValueChange = onCheckedChange),
    )
}

/**
 * A row that shows an enum setting's [selected] value; a tap opens its values, each with its
 * [preview] if given, and the one picked goes to [onSelect], which stores it.
 */
@Composable
internal fun <T : Enum<T>> EnumPreference(
    @StringRes title: Int,
    values: List<T>,
    selected: T,
    preview: @Composable (T) -> Unit = {},
    onSelect: (T) -> Unit,
) {
    // open is remembered per row, so each EnumPreference owns its own dialog.
    var open by remember { mutableStateOf(false) }
    // The name is lowercased, its first letter is raised and underscores become spaces, so AUTO
    // shows as "Auto" and a name like TOP_LEFT would show as "Top left".
    val label = { value: T -> value.name.lowercase().replaceFirstChar { it.uppercase() }.replace('_', ' ') }
    PreferenceEntry(stringResource(title), label(selected)) { open = true }
    // While the dialog is closed, only the row is composed.
    if (!open) return
    AlertDialog(
        onDismissRequest = { open = false },
        title = { Text(stringResource(title)) },
        text = {
            Column {
                // A pick calls onSelect and closes the dialog in the same click. selected is not
                // changed here, so the checked radio moves only when the caller passes a new
                // selected value.
                values.forEach { value ->
                    val pick = {
                        onSelect(value)
                        open = false
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().clickable(onClick = pick),
                    ) {
                        // onClick is null so that taps on the radio button fall through to the
                        // row's clickable, and the whole row behaves as one target.
                        RadioButton(selected = value == selected, onClick = null)
                        Column {
                            Text(label(value))
                            preview(value)
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { open = false }) { Text(stringResource(android.R.string.cancel)) } },
    )
}
