/*
 * Shows the player's style settings and writes each choice to the app's preferences store as soon
 * as it is picked. The four enum styles live in local states that start at their defaults and are
 * then fed from the preferences flow. Chips read those states, and picking a chip only launches a
 * save, so the highlight moves once the stored value comes back through the flow. The on/off
 * options are SwitchItem rows bound straight to boolean preferences, and StyleChoice and
 * SwitchItem are row builders shared with other screens in this package.
 */
package nirmal.auric.music.ui.player

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.constants.PlayerButtonsStyle
import nirmal.auric.music.constants.SliderStyle
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.doubleTapToLikeKey
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.constants.playerButtonsStyleKey
import nirmal.auric.music.constants.seekExtraSeconds
import nirmal.auric.music.constants.sliderStyleKey
import nirmal.auric.music.constants.tapAlbumArtForLyricsKey
import nirmal.auric.music.constants.vinylViewKey
import nirmal.auric.music.ui.screens.settings.DarkMode
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.rememberPreference

/**
 * The player's own style menu: its background, buttons, seek bar and dark mode, the vinyl view
 * and the artwork's gestures, each stored as it is chosen; "Reset" brings the styles back to
 * their defaults.
 */
@Composable
fun PlayerStyleMenu(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // These defaults show only until the first stored value reaches the collectors launched below,
    // so the menu may briefly highlight a default before the saved choice appears.
    val backgroundStyle = remember { mutableStateOf(PlayerBackgroundStyle.DEFAULT) }
    val buttonsStyle = remember { mutableStateOf(PlayerButtonsStyle.DEFAULT) }
    val sliderStyle = remember { mutableStateOf(SliderStyle.DEFAULT) }
    val darkMode = remember { mutableStateOf(DarkMode.AUTO) }
    // Keyed on Unit, so it starts once when the menu enters composition, and every collector is
    // cancelled when the menu leaves. Each collection gets its own launch because collecting the
    // preferences flow keeps suspending for as long as the flow lives; inside one coroutine the
    // second collect would never begin.
    LaunchedEffect(Unit) {
        val preferences = context.dataStore.data
        launch { PlayerBackgroundStyleFlow(preferences, playerBackgroundStyleKey, PlayerBackgroundStyle.DEFAULT).collect(PlayerBackgroundStyleStateCollector(backgroundStyle)) }
        launch { ButtonsStyleFlow(preferences, playerButtonsStyleKey, PlayerButtonsStyle.DEFAULT).collect(ButtonsStateCollector(buttonsStyle)) }
        launch { preferences.collect(SliderStyleFlowCollector(SliderStyleStateCollector(sliderStyle), sliderStyleKey, SliderStyle.DEFAULT)) }
        launch { DarkModeFlow(preferences, darkModeKey, DarkMode.AUTO).collect(DarkModeStateCollector(darkMode)) }
    }

    // The chip row is handed the same state that the collector above receives, so a tap does not
    // change the highlight by itself; it follows only once the saved value has been read back.
    StyleChoice(R.string.player_background, PlayerBackgroundStyle.entries, backgroundStyle) {
        // The save runs in the scope remembered by this menu, so it is tied to the menu's
        // composition rather than to the chip.
        coroutineScope.launch { BackgroundStyleSaver(context, playerBackgroundStyleKey, it)(this) }
    }
    StyleChoice(R.string.player_buttons, PlayerButtonsStyle.entries, buttonsStyle) {
        coroutineScope.launch { ButtonsStyleSaver(context, playerButtonsStyleKey, it)(this) }
    }
    StyleChoice(R.string.slider_style, SliderStyle.entries, sliderStyle) {
        coroutineScope.launch { SliderStyleSaveAction(context, sliderStyleKey, it).save() }
    }
    StyleChoice(R.string.dark_mode, DarkMode.entries, darkMode) {
        coroutineScope.launch { DarkModeSaveAction(context, darkModeKey, it).save() }
    }
    // Switches keep no local copy; each one reads and writes its own boolean key through
    // rememberPreference, and an unset key shows as off.
    SwitchItem(R.string.vinyl_view, vinylViewKey)
    SwitchItem(R.string.seek_extra_seconds, seekExtraSeconds)
    SwitchItem(R.string.double_tap_to_like, doubleTapToLikeKey)
    SwitchItem(R.string.tap_album_art_for_lyrics, tapAlbumArtForLyricsKey)
    Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Reset writes the four style defaults one after another in a single coroutine, so they
        // are stored in that order; the four switch options keep their current values.
        TextButton(onClick = {
            coroutineScope.launch {
                PlayerBackgroundStylePreferenceWriter(context, playerBackgroundStyleKey, PlayerBackgroundStyle.DEFAULT)(this)
                ButtonsStyleSaver(context, playerButtonsStyleKey, PlayerButtonsStyle.DEFAULT)(this)
                SliderStylePreferenceWriter(context, sliderStyleKey, SliderStyle.DEFAULT)(this)
                DarkModeSaveAction(context, darkModeKey, DarkMode.AUTO).save()
            }
        }) { Text(stringResource(R.string.reset)) }
        // Choices are already stored when they are made, so OK only closes the menu and has
        // nothing left to apply.
        TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
    }
}

/** A titled row of chips, one per choice, the stored one selected. */
@Composable
internal fun <T : Enum<T>> StyleChoice(
    @StringRes title: Int,
    choices: List<T>,
    selected: MutableState<T>,
    onSelect: (T) -> Unit,
) {
    // The title is drawn as a separate line above the chip row; both use the same 24 dp side inset
    // so they line up.
    Text(stringResource(title), style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(start = 24.dp, top = 8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 24.dp)) {
        // StyleChoice only reads selected and never writes it. Each chip's label is built from its
        // enum name, so "DEFAULT" becomes "default" and then "Default", and "AUTO" becomes "Auto";
        // underscores are kept as they are.
        choices.forEach { choice ->
            FilterChip(
                selected = choice == selected.value,
                onClick = { onSelect(choice) },
                label = { Text(choice.name.lowercase().replaceFirstChar { it.uppercase() }) },
            )
        }
    }
}

/**
 * A full-width row with a title and a switch bound to a boolean preference, which is false while
 * the key is unset.
 */
@Composable
internal fun SwitchItem(
    @StringRes title: Int,
    key: Preferences.Key<Boolean>,
    defaultValue: Boolean = false,
) {
    // The remembered preference is split into its current value and the handler that stores a new
    // one, so each flip of the switch is written at once.
    val (checked, onCheckedChange) = rememberPreference(key, defaultValue)
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        Text(stringResource(title), Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
