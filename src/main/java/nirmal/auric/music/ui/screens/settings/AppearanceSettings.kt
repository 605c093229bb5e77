/*
 * Edits the appearance preferences kept in the app's DataStore. Each setting has local Compose
 * state that is seeded with a default. One LaunchedEffect reads the store's data flow through a
 * flow object per setting, and a collector copies each stored value into its state. Each
 * EnumPreference row shows that state; a pick launches a coroutine that only writes the choice
 * through that setting's writer. The shown value then changes only when the store emits and the
 * collector updates the state. NavigationTab, declared here as well, maps a stored tab to its
 * Screens entry.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryFilter
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.constants.PlayerButtonsStyle
import nirmal.auric.music.constants.SliderStyle
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.defaultOpenTabKey
import nirmal.auric.music.constants.gridItemSizeKey
import nirmal.auric.music.constants.libraryFilterKey
import nirmal.auric.music.constants.lyricsTextPositionKey
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.constants.playerButtonsStyleKey
import nirmal.auric.music.constants.sliderStyleKey
import nirmal.auric.music.ui.player.PlayerSlider
import nirmal.auric.music.ui.screens.Screens
import nirmal.auric.music.utils.dataStore

/** The bottom bar's tab that the program opens on. */
enum class NavigationTab {
    HOME,
    EXPLORE,
    LIBRARY,
    ;

    /**
     * The when has no else branch, so a new tab constant will not compile until it is mapped to a
     * screen.
     */
    val screen: Screens
        get() =
            when (this) {
                HOME -> Screens.Home
                EXPLORE -> Screens.Explore
                LIBRARY -> Screens.Library
            }
}

/**
 * The look of the program: dark mode (which the app theme follows), the player's background,
 * buttons and seek bar, the grid size, the library's section, the tab it opens on, and where the
 * lyrics lines align. Each choice is stored through its own writer.
 */
@Composable
fun AppearanceSettings(navController: NavController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // These defaults are shown until the first stored value arrives. They match the defaults given
    // to each flow below, so an unset key shows the same value before and after loading.
    val darkMode = remember { mutableStateOf(DarkMode.AUTO) }
    val playerBackground = remember { mutableStateOf(PlayerBackgroundStyle.DEFAULT) }
    val playerButtons = remember { mutableStateOf(PlayerButtonsStyle.DEFAULT) }
    val sliderStyle = remember { mutableStateOf(SliderStyle.DEFAULT) }
    val gridItemSize = remember { mutableStateOf(GridItemSize.BIG) }
    val libraryFilter = remember { mutableStateOf(LibraryFilter.MIX) }
    val defaultTab = remember { mutableStateOf(NavigationTab.HOME) }
    val lyricsPosition = remember { mutableStateOf(LyricsPosition.CENTER) }
    // Keyed on Unit, so the collectors start once and are cancelled when the composable leaves.
    // Each one runs in its own child coroutine because collecting the data flow does not return,
    // and a single coroutine would block every collector after the first.
    LaunchedEffect(Unit) {
        // One data flow is shared by all eight readers, and each maps it to its own key and
        // default.
        val preferences = context.dataStore.data
        launch { DarkModePreferenceFlow(preferences, darkModeKey, DarkMode.AUTO).collect(DarkModeStateCollector(darkMode)) }
        launch { PlayerBackgroundStyleFlow(preferences, playerBackgroundStyleKey, PlayerBackgroundStyle.DEFAULT).collect(PlayerBackgroundStyleStateCollector(playerBackground)) }
        launch { PlayerButtonsStyleFlow(preferences, playerButtonsStyleKey, PlayerButtonsStyle.DEFAULT).collect(PlayerButtonsStyleStateUpdater(playerButtons)) }
        launch { SliderStylePreferenceFlow(preferences, sliderStyleKey, SliderStyle.DEFAULT).collect(SliderStyleStateCollector(sliderStyle)) }
        launch { GridItemSizePreferenceFlow(preferences, gridItemSizeKey, GridItemSize.BIG).collect(GridItemSizeStateCollector(gridItemSize)) }
        launch { LibraryFilterPreferenceFlow(preferences, libraryFilterKey, LibraryFilter.MIX).collect(LibraryFilterStateCollector(libraryFilter)) }
        launch { NavigationTabFlow(preferences, defaultOpenTabKey, NavigationTab.HOME).collect(NavigationTabStateCollector(defaultTab)) }
        launch { LyricsPositionFlow(preferences, lyricsTextPositionKey, LyricsPosition.CENTER).collect(LyricsPositionStateUpdater(lyricsPosition)) }
    }

    SettingsPage(R.string.appearance, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        // This only stores the pick; darkMode changes when DarkModeStateCollector receives the
        // stored value.
        EnumPreference(R.string.dark_mode, DarkMode.entries, darkMode.value) {
            coroutineScope.launch { saveDarkModePreference(context, darkModeKey, it) }
        }
        // The writers differ by setting (EnumPreferenceSaver, EnumPreferenceWriter, named save
        // functions and saver classes), but each is given the context, the setting's key and the
        // picked constant.
        EnumPreference(R.string.player_background, PlayerBackgroundStyle.entries, playerBackground.value) {
            coroutineScope.launch { EnumPreferenceSaver(context, playerBackgroundStyleKey, it)(this) }
        }
        EnumPreference(R.string.player_buttons, PlayerButtonsStyle.entries, playerButtons.value) {
            coroutineScope.launch { EnumPreferenceWriter(context, playerButtonsStyleKey, it)(this) }
        }
        // Each style shows a seek bar that taps cannot move.
        EnumPreference(
            R.string.slider_style,
            SliderStyle.entries,
            sliderStyle.value,
            preview = { PlayerSlider(it, 40_000L, 100_000L, onSeek = {}, Modifier.width(160.dp).pointerInput(Unit, TapGestureHandler)) },
        ) {
            coroutineScope.launch { saveSliderStylePreference(context, sliderStyleKey, it) }
        }
        EnumPreference(R.string.grid_item_size, GridItemSize.entries, gridItemSize.value) {
            coroutineScope.launch { GridItemSizePreferenceSaver(context, gridItemSizeKey, it).save() }
        }
        EnumPreference(R.string.default_library_section, LibraryFilter.entries, libraryFilter.value) {
            coroutineScope.launch { LibraryFilterPreferenceSaver(context, libraryFilterKey, it).save() }
        }
        EnumPreference(R.string.default_open_tab, NavigationTab.entries, defaultTab.value) {
            coroutineScope.launch { EnumPreferenceSaver(context, defaultOpenTabKey, it)(this) }
        }
        EnumPreference(R.string.lyrics_text_position, LyricsPosition.entries, lyricsPosition.value) {
            coroutineScope.launch { EnumPreferenceWriter(context, lyricsTextPositionKey, it)(this) }
        }
    }
}
