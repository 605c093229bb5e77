/*
 * Shows the player sheet: a mini player while collapsed and a full player when expanded, with a
 * queue sheet inside the full one. BottomSheetPlayer collects four style preferences from
 * DataStore into remembered states. It polls position and duration every 500 ms and picks a dark
 * or light color scheme, then passes these values down. FullPlayer lays out the top bar, artwork
 * or lyrics, title and artists, seek bar, times and controls. Seeking goes back through onSeek, so
 * the polled position and the slider agree at once. PlayerSlider keeps the dragged value to itself
 * until release, and formatTime renders the times.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalDatabase
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlayerBackgroundStyle
import nirmal.auric.music.constants.PlayerButtonsStyle
import nirmal.auric.music.constants.SliderStyle
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.playerBackgroundStyleKey
import nirmal.auric.music.constants.playerButtonsStyleKey
import nirmal.auric.music.constants.playerHorizontalPadding
import nirmal.auric.music.constants.sliderStyleKey
import nirmal.auric.music.constants.vinylViewKey
import nirmal.auric.music.extensions.toggleRepeatMode
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.CastButton
import nirmal.auric.music.ui.component.BottomSheet
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.BottomSheetState
import nirmal.auric.music.ui.component.Lyrics
import nirmal.auric.music.ui.component.rememberBottomSheetState
import nirmal.auric.music.ui.screens.settings.DarkMode
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.rememberPreference

/**
 * The player sheet, shown while a song is loaded: the mini player while [state] is collapsed, the
 * full player as it expands. Its background, buttons, seek bar and dark mode follow the player's
 * style settings live.
 */
@Composable
fun BottomSheetPlayer(
    state: BottomSheetState,
    navController: NavController,
    bottomSheetPageState: BottomSheetPageState,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn without a connection or while no song's metadata is loaded.
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState().value ?: return
    val context = LocalContext.current
    val isPlaying by playerConnection.isPlaying.collectAsState()
    val vinylView by rememberPreference(vinylViewKey, false)

    // The styles start at their defaults, so the first frame has values before DataStore emits.
    val backgroundStyle = remember { mutableStateOf(PlayerBackgroundStyle.DEFAULT) }
    val buttonsStyle = remember { mutableStateOf(PlayerButtonsStyle.DEFAULT) }
    val sliderStyle = remember { mutableStateOf(SliderStyle.DEFAULT) }
    val darkMode = remember { mutableStateOf(DarkMode.AUTO) }
    // Keyed on Unit, so the collectors start once and stop when the sheet leaves composition. Each
    // one gets its own launch because collect suspends for as long as it runs, and run in sequence
    // only the first would ever start.
    LaunchedEffect(Unit) {
        val preferences = context.dataStore.data
        launch { BackgroundStyleFlow(preferences, playerBackgroundStyleKey, PlayerBackgroundStyle.DEFAULT).collect(BackgroundStateCollector(backgroundStyle)) }
        launch { ButtonsStyleFlow(preferences, playerButtonsStyleKey, PlayerButtonsStyle.DEFAULT).collect(ButtonsStateCollector(buttonsStyle)) }
        launch { SliderStyleFlow(preferences, sliderStyleKey, SliderStyle.DEFAULT).collect(SliderStyleStateCollector(sliderStyle)) }
        launch { DarkModeFlow(preferences, darkModeKey, DarkMode.AUTO).collect(DarkModeStateCollector(darkMode)) }
    }

    var position by remember { mutableLongStateOf(0L) }
    // Starting at TIME_UNSET keeps the progress at 0 and the duration label blank until the first
    // poll.
    var duration by remember { mutableLongStateOf(C.TIME_UNSET) }
    // Polls the player twice a second for as long as the effect lives, and restarts when the
    // connection changes.
    LaunchedEffect(playerConnection) {
        while (isActive) {
            position = playerConnection.player.currentPosition
            duration = playerConnection.player.duration
            delay(500)
        }
    }

    // AUTO follows the system's dark theme setting.
    val dark =
        when (darkMode.value) {
            DarkMode.ON -> true
            DarkMode.OFF -> false
            DarkMode.AUTO -> isSystemInDarkTheme()
        }
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
        // Texts and icons take the theme's colour, light on the dark scheme's surfaces.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
            // The mini player's progress is position over duration, clamped to 0..1. For example,
            // 30000 of 120000 ms gives 0.25. Any duration of 0 or less, TIME_UNSET included, gives
            // 0.
            BottomSheet(
                state = state,
                modifier = modifier,
                background = { PlayerBackground(backgroundStyle.value, mediaMetadata) },
                collapsedContent = {
                    MiniPlayer(
                        playerConnection = playerConnection,
                        mediaMetadata = mediaMetadata,
                        isPlaying = isPlaying,
                        vinylView = vinylView,
                        progress = { if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f },
                        onClick = state::expand,
                    )
                },
            ) {
                // onSeek also sets position at once, so the slider doesn't jump back to the old
                // time until the next poll.
                FullPlayer(
                    playerConnection = playerConnection,
                    mediaMetadata = mediaMetadata,
                    state = state,
                    navController = navController,
                    bottomSheetPageState = bottomSheetPageState,
                    isPlaying = isPlaying,
                    vinylView = vinylView,
                    buttonsStyle = buttonsStyle.value,
                    sliderStyle = sliderStyle.value,
                    position = position,
                    duration = duration,
                    onSeek = {
                        playerConnection.player.seekTo(it)
                        position = it
                    },
                )
            }
        }
    }
}

/** What the player draws behind itself in [style]; the tag names the style drawn. */
@Composable
private fun BoxScope.PlayerBackground(
    style: PlayerBackgroundStyle,
    mediaMetadata: MediaMetadata,
) {
    // These colors come from the sheet's own theme, set by BottomSheetPlayer.
    val colors = MaterialTheme.colorScheme
    Box(
        Modifier
            .matchParentSize()
            .testTag("playerBackground:${style.name}")
            .background(
                when (style) {
                    // GRADIENT runs from the primary container to the surface. Every other style,
                    // BLUR included, gets a flat surfaceContainer fill.
                    PlayerBackgroundStyle.GRADIENT -> Brush.verticalGradient(listOf(colors.primaryContainer, colors.surface))
                    else -> Brush.verticalGradient(listOf(colors.surfaceContainer, colors.surfaceContainer))
                },
            ),
    ) {
        if (style == PlayerBackgroundStyle.BLUR) {
            // Only BLUR draws the artwork, blurred by 64dp at half opacity over that fill.
            AsyncImage(
                model = mediaMetadata.thumbnailUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().blur(64.dp).alpha(0.5f),
            )
        }
    }
}

/**
 * The expanded player. Navigation from the title or an artist collapses the sheet after
 * navigating, and the queue sheet lies over the column's bottom.
 */
@Composable
private fun FullPlayer(
    playerConnection: PlayerConnection,
    mediaMetadata: MediaMetadata,
    state: BottomSheetState,
    navController: NavController,
    bottomSheetPageState: BottomSheetPageState,
    isPlaying: Boolean,
    vinylView: Boolean,
    buttonsStyle: PlayerButtonsStyle,
    sliderStyle: SliderStyle,
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
) {
    val database = LocalDatabase.current
    // Keyed on the song id and false until the database flow emits.
    val liked by remember(mediaMetadata.id) { database.songLiked(mediaMetadata.id) }.collectAsState(false)
    val repeatMode by playerConnection.repeatMode.collectAsState()
    val shuffleModeEnabled by playerConnection.shuffleModeEnabled.collectAsState()
    // The lyrics view takes the artwork's place while this is on.
    var showLyrics by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The queue sheet rests at 64dp and expands to the full height of the box. The column's
        // 64dp bottom padding keeps the collapsed queue off the controls.
        val queueSheetState = rememberBottomSheetState(collapsedBound = 64.dp, expandedBound = maxHeight, bottomInset = 0.dp)
        Column(Modifier.fillMaxSize().padding(bottom = 64.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                IconButton(onClick = state::collapse) {
                    Icon(painterResource(R.drawable.expand_more), stringResource(R.string.collapse))
                }
                Spacer(Modifier.weight(1f))
                CastButton()
                IconButton(onClick = {
                    // The video plays on from where the song is, and the song waits.
                    playerConnection.player.pause()
                    context.startActivity(VideoPlayerActivity.intent(context, mediaMetadata, playerConnection.player.currentPosition))
                }) {
                    Icon(painterResource(R.drawable.video), stringResource(R.string.watch_video))
                }
                // The lyrics button is dimmed to half opacity while lyrics are hidden.
                IconButton(onClick = { showLyrics = !showLyrics }, modifier = Modifier.alpha(if (showLyrics) 1f else 0.5f)) {
                    Icon(painterResource(R.drawable.lyrics), stringResource(R.string.lyrics))
                }
            }
            // Clipped: on a short screen the square artwork would lie over the buttons above it.
            Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(1f).fillMaxWidth().clipToBounds()) {
                if (showLyrics) {
                    Lyrics(playerConnection, mediaMetadata)
                } else {
                    // Thumbnail can also toggle the lyrics through the same flag.
                    Thumbnail(
                        playerConnection = playerConnection,
                        vinylView = vinylView,
                        onToggleLyrics = { showLyrics = !showLyrics },
                    )
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(horizontal = playerHorizontalPadding, vertical = 8.dp),
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        text = mediaMetadata.title,
                        style = MaterialTheme.typography.titleLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.clickable(enabled = mediaMetadata.album != null) {
                            navController.navigate("album/${mediaMetadata.album?.id}")
                            state.collapse()
                        },
                    )
                    Row {
                        // Each artist gets its own Text so each can be tapped; names after the
                        // first are prefixed with ", ". Artists without an id can't be tapped.
                        mediaMetadata.artists.forEachIndexed { index, artist ->
                            Text(
                                text = if (index == 0) artist.name else ", ${artist.name}",
                                style = MaterialTheme.typography.titleMedium,
                                color = MaterialTheme.colorScheme.secondary,
                                maxLines = 1,
                                modifier = Modifier.clickable(enabled = artist.id != null) {
                                    navController.navigate("artist/${artist.id}")
                                    state.collapse()
                                },
                            )
                        }
                    }
                }
                // Remembered per connection, like the skip actions.
                IconButton(onClick = remember(playerConnection) { ToggleLikeAction(playerConnection) }) {
                    Icon(
                        painterResource(if (liked) R.drawable.favorite else R.drawable.favorite_border),
                        stringResource(if (liked) R.string.unlike else R.string.like),
                        tint = if (liked) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
            PlayerSlider(
                style = sliderStyle,
                position = position,
                duration = duration,
                onSeek = onSeek,
                modifier = Modifier.padding(horizontal = playerHorizontalPadding),
            )
            Row(Modifier.fillMaxWidth().padding(horizontal = playerHorizontalPadding + 4.dp)) {
                Text(formatTime(position), style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.weight(1f))
                // The duration label stays blank until the player knows the duration.
                Text(if (duration == C.TIME_UNSET) "" else formatTime(duration), style = MaterialTheme.typography.labelMedium)
            }
            PlayerControls(playerConnection, isPlaying, buttonsStyle, repeatMode, shuffleModeEnabled)
        }
        Queue(
            state = queueSheetState,
            playerBottomSheetState = state,
            bottomSheetPageState = bottomSheetPageState,
            navController = navController,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * Repeat, previous, play/pause, next and shuffle, spaced evenly. buttonsStyle picks the play
 * button's fill and icon colors.
 */
@Composable
private fun PlayerControls(
    playerConnection: PlayerConnection,
    isPlaying: Boolean,
    buttonsStyle: PlayerButtonsStyle,
    repeatMode: Int,
    shuffleModeEnabled: Boolean,
) {
    val colors = MaterialTheme.colorScheme
    val (buttonColor, iconColor) =
        when (buttonsStyle) {
            PlayerButtonsStyle.DEFAULT -> colors.primary to colors.onPrimary
            PlayerButtonsStyle.SECONDARY -> colors.secondaryContainer to colors.onSecondaryContainer
        }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(horizontal = playerHorizontalPadding, vertical = 16.dp),
    ) {
        // Dimmed when repeat is off. The repeat-one icon shows only for REPEAT_MODE_ONE, so off
        // and repeat-all share the same icon.
        IconButton(onClick = playerConnection.player::toggleRepeatMode, modifier = Modifier.alpha(if (repeatMode == Player.REPEAT_MODE_OFF) 0.5f else 1f)) {
            Icon(painterResource(if (repeatMode == Player.REPEAT_MODE_ONE) R.drawable.repeat_one else R.drawable.repeat), stringResource(R.string.repeat))
        }
        Spacer(Modifier.weight(1f))
        IconButton(onClick = remember(playerConnection) { SeekToPreviousAction(playerConnection) }) {
            Icon(painterResource(R.drawable.skip_previous), stringResource(R.string.previous), Modifier.size(32.dp))
        }
        Spacer(Modifier.weight(1f))
        // The play button is a 72dp circle filled with the style's button color.
        IconButton(
            onClick = playerConnection.player::togglePlayPause,
            modifier = Modifier.size(72.dp).background(buttonColor, CircleShape),
        ) {
            Icon(
                painterResource(if (isPlaying) R.drawable.pause else R.drawable.play),
                stringResource(if (isPlaying) R.string.pause else R.string.play),
                tint = iconColor,
                modifier = Modifier.size(36.dp),
            )
        }
        Spacer(Modifier.weight(1f))
        IconButton(onClick = remember(playerConnection) { SeekToNextAction(playerConnection) }) {
            Icon(painterResource(R.drawable.skip_next), stringResource(R.string.next), Modifier.size(32.dp))
        }
        Spacer(Modifier.weight(1f))
        // Writes the opposite of the observed state, which flows back through shuffleModeEnabled.
        IconButton(
            onClick = { playerConnection.player.shuffleModeEnabled = !shuffleModeEnabled },
            modifier = Modifier.alpha(if (shuffleModeEnabled) 1f else 0.5f),
        ) {
            Icon(painterResource(R.drawable.shuffle), stringResource(R.string.shuffle))
        }
    }
}

/**
 * The seek bar in [style]; the position follows the finger while it drags and is sought when it
 * lets go.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlayerSlider(
    style: SliderStyle,
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null except while the finger is dragging.
    var dragged by remember { mutableStateOf<Float?>(null) }
    // The upper bound is at least 1 ms, so the range is never empty. With TIME_UNSET or 0, the
    // range is 0..1 and the value is clamped to it.
    val max = duration.coerceAtLeast(1L).toFloat()
    // Shows the dragged value while one exists. On release it seeks to that value truncated to
    // whole milliseconds, then clears it. A release without a drag seeks nothing.
    Slider(
        value = (dragged ?: position.toFloat()).coerceIn(0f, max),
        onValueChange = { dragged = it },
        onValueChangeFinished = {
            dragged?.let { onSeek(it.toLong()) }
            dragged = null
        },
        valueRange = 0f..max,
        thumb = {
            SliderDefaults.Thumb(
                interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                thumbSize = if (style == SliderStyle.SLIM) DpSize(4.dp, 16.dp) else DpSize(4.dp, 44.dp),
            )
        },
        track = { sliderState ->
            when (style) {
                // The squiggly style draws its own track, while the slim style uses a 4dp track
                // with no gap around the thumb.
                SliderStyle.SQUIGGLY -> SquigglyTrack(sliderState)
                SliderStyle.SLIM -> SliderDefaults.Track(sliderState, Modifier.height(4.dp), thumbTrackGapSize = 0.dp)
                SliderStyle.DEFAULT -> SliderDefaults.Track(sliderState)
            }
        },
        modifier = modifier,
    )
}

/** A track whose played part waves, as a string does. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SquigglyTrack(sliderState: SliderState) {
    val colors = MaterialTheme.colorScheme
    Canvas(Modifier.fillMaxWidth().height(16.dp)) {
        val range = sliderState.valueRange
        // The played length is the value's fraction of the range times the width. For example,
        // 60000 of 0..240000 on a 300px width gives 75px.
        val end = size.width * ((sliderState.value - range.start) / (range.endInclusive - range.start)).coerceIn(0f, 1f)
        val middle = size.height / 2
        // The wave runs from the left edge to that end in 2px steps. The sine repeats every 24dp
        // and swings 3dp above and below the middle.
        val wave = Path().apply {
            moveTo(0f, middle)
            var x = 0f
            while (x < end) {
                lineTo(x, middle + sin(x / 12.dp.toPx() * PI.toFloat()) * 3.dp.toPx())
                x += 2f
            }
        }
        drawPath(wave, colors.primary, style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round))
        // The unplayed rest is a straight line from the end of the wave to the right edge.
        drawLine(colors.surfaceVariant, Offset(end, middle), Offset(size.width, middle), strokeWidth = 3.dp.toPx(), cap = StrokeCap.Round)
    }
}

/** A position or duration in milliseconds as m:ss. */
internal fun formatTime(millis: Long): String {
    // Negative values count as 0, and whole seconds come from integer division. For example,
    // 125999 ms gives 125 s, shown as "2:05". Minutes don't roll over into hours, so 3725000 ms
    // shows as "62:05".
    val seconds = millis.coerceAtLeast(0L) / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}
