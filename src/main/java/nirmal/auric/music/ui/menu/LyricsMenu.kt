/*
 * Builds the lyrics menu as a column of rows plus two dialogs that follow one another: a search
 * text field, then a list of results. Search results, loading state and online state live in the
 * view model, and the menu clears the results before each new search. The three style choices work
 * on states owned by the caller and save each choice through a coroutine tied to this menu. Both
 * dialog flags are saveable, so an open dialog survives a configuration change.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.lyricsClickKey
import nirmal.auric.music.constants.lyricsTextPositionKey
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.lyrics.isSynced
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.LyricsPositionSaver
import nirmal.auric.music.ui.component.PlayerBackgroundStyleSaver
import nirmal.auric.music.ui.component.SaveDarkMode
import nirmal.auric.music.ui.player.StyleChoice
import nirmal.auric.music.ui.player.SwitchItem
import nirmal.auric.music.ui.screens.settings.DarkMode
import nirmal.auric.music.ui.screens.settings.LyricsPosition
import nirmal.auric.music.viewmodels.LyricsMenuViewModel

/**
 * The lyrics view's menu: fetch the song's lyrics again; search the provider for another match (a
 * title, by the song's artists) and store the one tapped; and the look of the lines (their
 * position, the player's background and dark mode, whether a tap seeks), each stored as it is
 * chosen. The states are the lyrics view's own.
 */
@Composable
fun LyricsMenu(
    mediaMetadata: MediaMetadata,
    lyricsTextPosition: MutableState<LyricsPosition>,
    playerBackground: MutableState<PlayerBackgroundStyle>,
    darkTheme: MutableState<DarkMode>,
    onDismiss: () -> Unit,
    viewModel: LyricsMenuViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Scope of this composition: a save that is still running when the menu leaves the composition
    // is cancelled.
    val coroutineScope = rememberCoroutineScope()
    var showSearchDialog by rememberSaveable { mutableStateOf(false) }
    var showResults by rememberSaveable { mutableStateOf(false) }

    MenuColumn {
        MenuItem(text = { Text(stringResource(R.string.refetch)) }, icon = { Icon(painterResource(R.drawable.sync), null) }) {
            // Starts the refetch, then closes the menu.
            viewModel.refetchLyrics(mediaMetadata)
            onDismiss()
        }
        MenuItem(text = { Text(stringResource(R.string.search_lyrics)) }, icon = { Icon(painterResource(R.drawable.search), null) }) {
            // Clearing the old matches makes the results dialog show its empty message until the
            // new search fills the list.
            viewModel.results.value = emptyList()
            showSearchDialog = true
        }
        StyleChoice(R.string.lyrics_text_position, LyricsPosition.entries, lyricsTextPosition) {
            // Writes the chosen position to preferences under lyricsTextPositionKey.
            coroutineScope.launch { LyricsPositionSaver(context, lyricsTextPositionKey, it).save() }
        }
        StyleChoice(R.string.player_background, PlayerBackgroundStyle.entries, playerBackground) {
            coroutineScope.launch { PlayerBackgroundStyleSaver(context, playerBackgroundStyleKey, it).save() }
        }
        StyleChoice(R.string.dark_mode, DarkMode.entries, darkTheme) {
            // SaveDarkMode is called with the launched coroutine's scope.
            coroutineScope.launch { SaveDarkMode(context, darkModeKey, it)(this) }
        }
        // Bound to lyricsClickKey, and on when nothing has been stored yet.
        SwitchItem(R.string.lyrics_click_change, lyricsClickKey, defaultValue = true)
    }

    if (showSearchDialog) {
        // OK first hides this dialog through onDismiss, then onDone opens the results. The query
        // is the trimmed title, and the artists are joined with ", ", so artists A and B are sent
        // as "A, B".
        TextFieldDialog(
            icon = { Icon(painterResource(R.drawable.search), null) },
            title = { Text(stringResource(R.string.search_lyrics)) },
            initialValue = mediaMetadata.title,
            onDone = {
                viewModel.search(it, mediaMetadata.artists.joinToString { artist -> artist.name })
                showResults = true
            },
            onDismiss = { showSearchDialog = false },
        )
    }
    if (showResults) {
        // These flows are collected only while the results dialog is shown.
        val isOnline by viewModel.isOnline.collectAsState()
        val isLoading by viewModel.isLoading.collectAsState()
        val results by viewModel.results.collectAsState()
        ListDialog(onDismiss = { showResults = false }) {
            // Going offline wins over loading: offline and loading shows the offline text, while
            // online, idle and empty shows not found.
            if (results.isEmpty()) {
                item {
                    Text(
                        stringResource(
                            when {
                                !isOnline -> R.string.lyrics_offline
                                isLoading -> R.string.lyrics_loading
                                else -> R.string.lyrics_not_found
                            },
                        ),
                        modifier = Modifier.padding(horizontal = 24.dp),
                    )
                }
            }
            // One row per match, with its artist and whether its lyrics are synced.
            items(results) { track ->
                ListItem(
                    headlineContent = { Text(track.trackName) },
                    supportingContent = {
                        Text(track.artistName + " · " + stringResource(if (isSynced(track.lyrics!!)) R.string.synced else R.string.plain))
                    },
                    modifier = Modifier.clickable {
                        // Stores the chosen match for this song, then closes the results and the
                        // menu.
                        viewModel.choose(mediaMetadata.id, track)
                        showResults = false
                        onDismiss()
                    },
                )
            }
        }
    }
}
