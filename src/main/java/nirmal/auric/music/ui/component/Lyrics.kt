/*
 * Shows the current song's lyrics by reading them from the database as a flow keyed by the song
 * id, while the lyrics helper fetches them whenever the device is online. Three DataStore
 * collectors copy the display settings into local states, which LyricsMenu is also handed. For
 * synced lyrics, a 100 ms poll of the player position sets currentLineIndex, and a change there
 * scrolls the list. That scroll holds back while lines are being chosen, or while lastPreviewTime,
 * which a nested-scroll connection stamps on each user scroll, is recent. With no lines to show, a
 * message explains why.
 */
package nirmal.auric.music.ui.component

import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.lyricsClickKey
import nirmal.auric.music.constants.lyricsTextPositionKey
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.db.entities.LyricsEntity.Companion.LYRICS_NOT_FOUND
import nirmal.auric.music.di.LyricsHelperEntryPoint
import nirmal.auric.music.lyrics.findCurrentLineIndex
import nirmal.auric.music.lyrics.isSynced
import nirmal.auric.music.lyrics.parseLyrics
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.menu.LyricsMenu
import nirmal.auric.music.ui.menu.shareText
import nirmal.auric.music.ui.screens.settings.DarkMode
import nirmal.auric.music.ui.screens.settings.LyricsPosition
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.rememberPreference
import nirmal.auric.music.viewmodels.ConnectivityViewModel

/** The most lines shared at once. */
private const val MAX_SELECTION = 5

/** How long the lines stay where the user scrolled them before they follow the song again. */
private const val PREVIEW_HOLD_MILLIS = 3000L

/**
 * The lyrics of the song playing, in the full player: the stored ones, else the provider's
 * (fetched while online). Synced lines follow the song, the current one marked, and a tap seeks
 * to a line; plain ones all show. A long press starts choosing up to [MAX_SELECTION] lines to
 * share. The lines stand where the lyrics-position setting says and take their colours from the
 * player's background and dark-mode settings.
 */
@Composable
fun Lyrics(
    playerConnection: PlayerConnection,
    mediaMetadata: MediaMetadata,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one helper for the life of the composable instead of looking it up on every
    // recomposition.
    val lyricsHelper = remember { EntryPointAccessors.fromApplication(context, LyricsHelperEntryPoint::class.java).lyricsHelper() }
    val isOnline by hiltViewModel<ConnectivityViewModel>().isOnline.collectAsState()

    // These start at their defaults and are replaced once the preference flows below emit.
    val lyricsTextPosition = remember { mutableStateOf(LyricsPosition.CENTER) }
    val playerBackground = remember { mutableStateOf(PlayerBackgroundStyle.DEFAULT) }
    val darkTheme = remember { mutableStateOf(DarkMode.AUTO) }
    val changeLyrics = rememberPreference(lyricsClickKey, true)
    // This effect is keyed on Unit, so the three collectors start once and run until the
    // composable leaves. Each one collects into a collector wrapped round one of the states above.
    LaunchedEffect(Unit) {
        val preferences = context.dataStore.data
        launch { LyricsPositionFlow(preferences, lyricsTextPositionKey, LyricsPosition.CENTER).collect(LyricsPositionState(lyricsTextPosition)) }
        launch { PlayerBackgroundStyleFlow(preferences, playerBackgroundStyleKey, PlayerBackgroundStyle.DEFAULT).collect(PlayerBackgroundStyleState(playerBackground)) }
        launch { DarkModeFlow(preferences, darkModeKey, DarkMode.AUTO).collect(LocalStateCollector(darkTheme)) }
    }

    // The query is keyed by song id, so a new song gets a new query. Until its first emission,
    // stored is null, which reads as still loading below.
    val stored by remember(mediaMetadata.id) { database.lyrics(mediaMetadata.id) }.collectAsState(null)
    var fetchFailed by remember(mediaMetadata.id) { mutableStateOf(false) }
    // This reruns when the song changes or the device comes online. Offline, it leaves fetchFailed
    // as it was, which is false for a new song. A null result from getLyrics marks the fetch
    // failed; lines only ever come from stored.
    LaunchedEffect(mediaMetadata.id, isOnline) {
        if (isOnline) fetchFailed = lyricsHelper.getLyrics(mediaMetadata) == null
    }
    val lyrics = stored?.lyrics
    // LYRICS_NOT_FOUND parses to nothing, so lines is empty both when there is no row yet and when
    // the row says none were found. The message below tells these apart by whether lyrics is
    // non-null.
    val lines = remember(lyrics) { lyrics?.takeIf { it != LYRICS_NOT_FOUND }?.let(::parseLyrics).orEmpty() }
    // Whether the lyrics are synced is decided from the raw text, not from the parsed lines.
    val synced = lyrics != null && isSynced(lyrics)

    var currentLineIndex by remember { mutableIntStateOf(-1) }
    // While the lyrics are synced, this loop never ends by itself; it is cancelled when lines or
    // synced change or the composable leaves. For plain lyrics it returns at once, and
    // currentLineIndex keeps its last value.
    LaunchedEffect(lines, synced) {
        while (synced) {
            currentLineIndex = findCurrentLineIndex(lines, playerConnection.player.currentPosition)
            delay(100)
        }
    }

    val lazyListState = rememberLazyListState()
    val lastPreviewTime = remember { mutableLongStateOf(0L) }
    // Selection resets with the song, since the indices point into that song's lines.
    val selectedIndices = remember(mediaMetadata.id) { mutableStateListOf<Int>() }
    val isSelectionModeActive = remember(mediaMetadata.id) { mutableStateOf(false) }
    val showMaxSelectionToast = remember { mutableStateOf(false) }
    // No translator is part of the program, so lines have no translation to show below them.
    val translateMode = remember { mutableStateOf("Literal") }
    // The flag goes back to false after the toast, so setting it to true again restarts this
    // effect and shows the toast again.
    LaunchedEffect(showMaxSelectionToast.value) {
        if (showMaxSelectionToast.value) {
            Toast.makeText(context, context.getString(R.string.max_selection_limit, MAX_SELECTION), Toast.LENGTH_SHORT).show()
            showMaxSelectionToast.value = false
        }
    }
    // The list follows the song only when a line is current, nothing is being chosen, and the last
    // user scroll was over 3 s ago. A scroll at time t holds a line change at t+2 s in place,
    // while one at t+3.5 s scrolls to its line. lastPreviewTime starts at 0, so the first change
    // always passes.
    LaunchedEffect(currentLineIndex) {
        if (synced && currentLineIndex >= 0 && !isSelectionModeActive.value &&
            System.currentTimeMillis() - lastPreviewTime.longValue > PREVIEW_HOLD_MILLIS
        ) {
            lazyListState.animateScrollToItem(currentLineIndex)
        }
    }
    // A scroll by the user holds the lines where they are for a while.
    val previewOnScroll = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only user-input scrolls stamp the time, so the momentum of a fling after the
                // finger lifts does not extend the hold. Returning Offset.Zero leaves all
                // remaining scroll to the parents.
                if (source == NestedScrollSource.UserInput) lastPreviewTime.longValue = System.currentTimeMillis()
                return Offset.Zero
            }
        }
    }

    // AUTO follows the system setting, and the lines recompose when it changes.
    val dark = when (darkTheme.value) {
        DarkMode.ON -> true
        DarkMode.OFF -> false
        DarkMode.AUTO -> isSystemInDarkTheme()
    }
    // Over the artwork or a gradient the lines need the contrast of plain white or black.
    val textColor = when {
        playerBackground.value == PlayerBackgroundStyle.DEFAULT -> MaterialTheme.colorScheme.onSurface
        dark -> Color.White
        else -> Color.Black
    }
    // A one-colour palette: the theme's primary on the default background, otherwise the same
    // white or black as the text.
    val palette = listOf(if (playerBackground.value == PlayerBackgroundStyle.DEFAULT) MaterialTheme.colorScheme.primary else textColor)

    BoxWithConstraints(modifier.fillMaxSize()) {
        when {
            lines.isNotEmpty() -> {
                // This is built once each time the branch composes and is called for every item
                // with that item's scope and index.
                val itemContent = LyricsItemContent(
                    lines, selectedIndices, currentLineIndex, synced, isSelectionModeActive, changeLyrics, playerConnection,
                    coroutineScope, lazyListState, lastPreviewTime, MAX_SELECTION, showMaxSelectionToast, lyricsTextPosition,
                    palette, textColor, translateMode,
                )
                // The half-height bottom padding lets the last lines scroll up to where the
                // current line stands. On a 900 dp box, that is 300 dp above the lines and 450 dp
                // below them.
                LazyColumn(
                    state = lazyListState,
                    // The current line stands a third of the way down.
                    contentPadding = PaddingValues(top = maxHeight / 3, bottom = maxHeight / 2),
                    modifier = Modifier.fillMaxSize().nestedScroll(previewOnScroll),
                ) {
                    items(count = lines.size) { index ->
                        val itemScope = this
                        // The semantics mark the current synced line as selected for accessibility
                        // services.
                        Box(Modifier.semantics { selected = synced && index == currentLineIndex }) { itemContent(itemScope, index) }
                    }
                }
            }
            else -> Text(
                text = stringResource(
                    when {
                        // Order matters: a stored row with no usable lines comes first, then
                        // offline, then a failed fetch. Otherwise the fetch is still running or
                        // the database has not answered yet.
                        lyrics != null -> R.string.lyrics_not_found
                        !isOnline -> R.string.lyrics_offline
                        fetchFailed -> R.string.lyrics_unavailable
                        else -> R.string.lyrics_loading
                    },
                ),
                color = textColor,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
            )
        }
        // The menu button is drawn over the lyrics or the message, so it shows in every state.
        IconButton(
            onClick = {
                menuState.show {
                    LyricsMenu(mediaMetadata, lyricsTextPosition, playerBackground, darkTheme, onDismiss = menuState::dismiss)
                }
            },
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(painterResource(R.drawable.more_vert), stringResource(R.string.lyrics_menu), tint = textColor)
        }
        // The bar shows only during selection, and both of its buttons end selection mode.
        if (isSelectionModeActive.value) {
            Row(modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp)) {
                TextButton(onClick = {
                    selectedIndices.clear()
                    isSelectionModeActive.value = false
                }) { Text(stringResource(android.R.string.cancel)) }
                Button(onClick = {
                    val text = selectedIndices.sorted().joinToString("\n") { lines[it].text }
                    shareText(context, "$text\n\n${mediaMetadata.title} - ${mediaMetadata.artists.joinToString { it.name }}")
                    selectedIndices.clear()
                    isSelectionModeActive.value = false
                }) { Text(stringResource(R.string.share)) }
            }
        }
    }
}
