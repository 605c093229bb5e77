/*
 * Builds the queue bottom sheet for the full player. When collapsed, it shows a toolbar with the
 * queue, the sleep timer and the style menu; when expanded, it shows QueueList. QueueList keeps a
 * local copy of the player's timeline windows, so drags show up right away. It mirrors each move,
 * removal and undo onto the player, and it resyncs the copy whenever the player publishes new
 * windows. Rows are drawn by QueueItemWindowContent, which shares the selection lists, the lock
 * and the undo snackbar job with the list. Songs related to the one playing are fetched and listed
 * after the queue.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import android.os.SystemClock
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.navigation.NavController
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.extensions.metadata
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.playback.MusicService
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.BottomSheet
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.BottomSheetState
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.MediaMetadataListItem
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.SelectionMediaMetadataMenu
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The queue sheet at the foot of the full player. Collapsed, it is the player's toolbar: the
 * queue, the sleep timer and the style menu. Expanded, it lists the queue (drag a row by its
 * handle to move it, swipe it or press ✕ to remove it, with an undo), with a selection mode, a
 * lock, and songs similar to the one playing below.
 */
@Composable
fun Queue(
    state: BottomSheetState,
    playerBottomSheetState: BottomSheetState,
    bottomSheetPageState: BottomSheetPageState,
    navController: NavController,
    modifier: Modifier = Modifier,
) {
    // Without a player connection the whole sheet is skipped, and nothing is drawn.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    // Null means no timer is set. MusicService.SLEEP_AT_END_OF_SONG marks a stop at the end of the
    // song, and any other value is a deadline on the elapsedRealtime clock.
    val sleepTimerTriggerTime by playerConnection.service.sleepTimerTriggerTime.collectAsState()
    var showSleepTimerDialog by remember { mutableStateOf(false) }

    BottomSheet(
        state = state,
        modifier = modifier,
        background = `ComposableSingletons$QueueKt`.`lambda$1136608942`,
        collapsedContent = {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                IconButton(
                    onClick = state::expand,
                    modifier = described(R.string.queue),
                    content = `ComposableSingletons$QueueKt`.`lambda$1956120867`,
                )
                Spacer(Modifier.weight(1f))
                // One button both sets and cancels: with no timer it opens the dialog, and with a
                // timer running it clears the timer at once, without asking.
                SleepTimerButton(sleepTimerTriggerTime, onClick = {
                    if (sleepTimerTriggerTime == null) showSleepTimerDialog = true else playerConnection.service.clearSleepTimer()
                })
                Spacer(Modifier.weight(1f))
                IconButton(
                    onClick = { menuState.show { PlayerStyleMenu(onDismiss = MenuDismissAction(menuState)) } },
                    modifier = described(R.string.player_style),
                    content = `ComposableSingletons$QueueKt`.`lambda$-1012590999`,
                )
            }
        },
    ) {
        QueueList(playerConnection, menuState, playerBottomSheetState, bottomSheetPageState, navController)
    }

    // The dialog is composed outside the sheet, so it appears whether the sheet is collapsed or
    // expanded.
    if (showSleepTimerDialog) {
        SleepTimerDialog(
            onStart = { minutes ->
                showSleepTimerDialog = false
                playerConnection.service.startSleepTimer(minutes)
            },
            onDismiss = { showSleepTimerDialog = false },
        )
    }
}

@Composable
private fun SleepTimerButton(
    triggerTime: Long?,
    onClick: () -> Unit,
) {
    // With no timer the button is a bedtime icon, and otherwise it shows as text.
    if (triggerTime == null) {
        LabelledIconButton(R.drawable.bedtime, R.string.sleep_timer, onClick)
    } else {
        TextButton(onClick = onClick, modifier = described(R.string.sleep_timer)) {
            Text(
                if (triggerTime == MusicService.SLEEP_AT_END_OF_SONG) {
                    stringResource(R.string.end_of_song)
                } else {
                    // This shows the time left in milliseconds: a deadline of 1,000,000 read at
                    // 940,000 gives 60,000.
                    formatTime(triggerTime - SystemClock.elapsedRealtime())
                },
            )
        }
    }
}

/** Asks how many minutes until playback stops, or to stop it at the end of the song. */
@Composable
private fun SleepTimerDialog(
    onStart: (minutes: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The slider starts at 30 minutes each time the dialog is opened, because the state is
    // remembered only while the dialog is shown.
    var minutes by remember { mutableFloatStateOf(30f) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = `ComposableSingletons$QueueKt`.`lambda$-715058362`,
        text = {
            Column {
                // The count shown and the value passed to onStart both drop any fraction of the
                // slider's float.
                Text(pluralStringResource(R.plurals.n_minute, minutes.toInt(), minutes.toInt()))
                // The range 5 to 120 spans 115 minutes, which is 23 intervals of 5. The steps
                // value is 23 − 1 = 22 stops between the ends, so the slider snaps to 24
                // positions: 5, 10, … 120.
                Slider(value = minutes, onValueChange = { minutes = it }, valueRange = 5f..120f, steps = (120 - 5) / 5 - 1)
                // This button sends 0 minutes in place of a slider value, and the dialog itself
                // does not close it.
                TextButton(onClick = { onStart(0) }, content = `ComposableSingletons$QueueKt`.`lambda$-1762536431`)
            }
        },
        confirmButton = { DialogButton(android.R.string.ok) { onStart(minutes.toInt()) } },
        dismissButton = { DialogButton(android.R.string.cancel, onDismiss) },
    )
}

@Composable
private fun QueueList(
    playerConnection: PlayerConnection,
    menuState: MenuState,
    playerBottomSheetState: BottomSheetState,
    bottomSheetPageState: BottomSheetPageState,
    navController: NavController,
) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    val queueWindows by playerConnection.queueWindows.collectAsState()
    // These two are kept as State objects rather than delegated values, so rows read .value in
    // their own scope, and a change recomposes only the rows that read it.
    val currentWindowIndex = playerConnection.currentWindowIndex.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    // This is a local copy of the player's windows. Drags and removals change it first so the list
    // responds at once, and the effect below overwrites it with the player's list whenever that
    // list changes.
    val mutableQueueWindows = remember { mutableStateListOf<Timeline.Window>() }
    val similarItems = remember { mutableStateListOf<MediaItem>() }
    // Each selection key is a window uid's hash code as a string. selectedSongs and selectedItems
    // run in parallel, and every path below changes both together.
    val selectedSongs = remember { mutableStateListOf<String>() }
    val selectedItems = remember { mutableStateListOf<MediaItem>() }
    val selection = remember { mutableStateOf(false) }
    // Null counts as unlocked, since every check compares with true.
    val locked = remember { mutableStateOf<Boolean?>(false) }
    // This holds the coroutine of the latest removal snackbar, so a new removal can cancel it
    // before showing its own.
    val dismissJob = remember { mutableStateOf<Job?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val lazyListState = rememberLazyListState()
    // Drag targets can include the header and the similar rows that follow the queue. Moves that
    // start or end outside the queue's indices are ignored: with 5 songs, a drop on index 5 (the
    // similar header) does nothing. A valid move is applied to the local copy and then to the
    // player at the same indices, so the two stay in the same order.
    val reorderableState =
        rememberReorderableLazyListState(lazyListState) { from, to ->
            if (from.index in mutableQueueWindows.indices && to.index in mutableQueueWindows.indices) {
                mutableQueueWindows.add(to.index, mutableQueueWindows.removeAt(from.index))
                playerConnection.player.moveMediaItem(from.index, to.index)
            }
        }
    val background = MaterialTheme.colorScheme.surface

    // This runs again for each new windows list from the player. It replaces the local copy, which
    // by then already holds any local move the player has applied.
    LaunchedEffect(queueWindows) {
        mutableQueueWindows.clear()
        mutableQueueWindows.addAll(queueWindows)
    }
    // Keyed on the playing song's id, so a song change cancels an unfinished fetch and starts a
    // new one. With no id the previous similar list stays.
    LaunchedEffect(mediaMetadata?.id) {
        val id = mediaMetadata?.id ?: return@LaunchedEffect
        // The related items are fetched off the main thread. A failed request or missing items
        // give an empty list, which hides the section.
        val related = withContext(Dispatchers.IO) { YouTube.next(WatchEndpoint(videoId = id)).getOrNull()?.items }.orEmpty()
        // Related songs already in the queue are dropped by comparing each item's id with the
        // queue's media ids. The old list is cleared only once the new result is ready, so it
        // stays visible during the fetch.
        val inQueue = queueWindows.map { it.mediaItem.mediaId }.toSet()
        similarItems.clear()
        similarItems.addAll(related.filter { it.id !in inQueue }.map { it.toMediaItem() })
    }

    Column(Modifier.fillMaxSize().background(background)) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
            if (selection.value) {
                // Closing selection mode also empties both selection lists, so the next selection
                // starts fresh.
                IconButton(
                    onClick = {
                        selection.value = false
                        selectedSongs.clear()
                        selectedItems.clear()
                    },
                    content = `ComposableSingletons$QueueKt`.`lambda$-864448159`,
                )
                Text(pluralStringResource(R.plurals.n_selected, selectedSongs.size, selectedSongs.size), Modifier.weight(1f))
                LabelledIconButton(R.drawable.select_all, R.string.select_all) {
                    // Both lists are cleared before refilling, so choosing select all twice adds
                    // no duplicates.
                    selectedSongs.clear()
                    selectedItems.clear()
                    mutableQueueWindows.forEach {
                        selectedSongs += it.uid.hashCode().toString()
                        selectedItems += it.mediaItem
                    }
                }
                LabelledIconButton(R.drawable.delete, R.string.remove) {
                    // Indices run from last to first so each removal leaves the lower indices
                    // still to be removed unchanged. With rows 1 and 3 selected, 3 goes first and
                    // then 1; going forward, removing 1 would move the song at 3 to 2. Only the
                    // player is changed here, and the local copy follows through the effect above,
                    // so this removal has no undo.
                    mutableQueueWindows.indices.reversed()
                        .filter { mutableQueueWindows[it].uid.hashCode().toString() in selectedSongs }
                        .forEach { playerConnection.player.removeMediaItem(it) }
                    selection.value = false
                    selectedSongs.clear()
                    selectedItems.clear()
                }
                LabelledIconButton(R.drawable.more_vert, R.string.more_options) {
                    menuState.show {
                        SelectionMediaMetadataMenu(
                            songSelection = selectedItems.mapNotNull { it.metadata },
                            currentItems = mutableQueueWindows.filter { it.uid.hashCode().toString() in selectedSongs },
                            onDismiss = menuState::dismiss,
                            clearAction = {
                                selection.value = false
                                selectedSongs.clear()
                                selectedItems.clear()
                            },
                        )
                    }
                }
            } else {
                // The count comes from the player's windows, not the local copy.
                Text(
                    stringResource(R.string.queue) + " · " + pluralStringResource(R.plurals.n_song, queueWindows.size, queueWindows.size),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                )
                // Toggling maps both null and false to true, and true to false.
                IconButton(onClick = { locked.value = locked.value != true }) {
                    Icon(
                        painterResource(if (locked.value == true) R.drawable.lock else R.drawable.lock_open),
                        stringResource(if (locked.value == true) R.string.unlock_queue else R.string.lock_queue),
                    )
                }
                IconButton(
                    onClick = { coroutineScope.launch { lazyListState.animateScrollToItem(currentWindowIndex.value.coerceAtLeast(0)) } },
                    modifier = described(R.string.now_playing),
                    content = `ComposableSingletons$QueueKt`.`lambda$1855589996`,
                )
                IconButton(
                    onClick = { selection.value = true },
                    modifier = described(R.string.select),
                    content = `ComposableSingletons$QueueKt`.`lambda$1266042925`,
                )
            }
        }
        Box(Modifier.weight(1f)) {
            LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
                items(
                    count = mutableQueueWindows.size,
                    key = QueueWindowsKey({ _, window -> (window as Timeline.Window).uid.hashCode() }, mutableQueueWindows),
                    contentType = QueueWindowsContentType(mutableQueueWindows),
                ) { index ->
                    QueueWindowsContent(
                        mutableQueueWindows, reorderableState, playerConnection, coroutineScope, context, dismissJob,
                        snackbarHostState, mutableQueueWindows, selectedSongs, background, haptic, currentWindowIndex,
                        selection, isPlaying, selectedItems, menuState, navController, playerBottomSheetState,
                        bottomSheetPageState, locked,
                    )(this, index)
                }
                // The header and similar rows come after the queue, so the queue keeps indices 0
                // to size − 1, which the move callback relies on. The similar keys are "similar:"
                // plus the media id: strings that cannot equal the queue's integer keys.
                if (similarItems.isNotEmpty()) {
                    item(content = `ComposableSingletons$QueueKt`.`lambda$1347070907`)
                    items(
                        count = similarItems.size,
                        key = QueueSimilarItemsKey({ _, item -> "similar:" + (item as MediaItem).mediaId }, similarItems),
                        contentType = QueueSimilarItemsContentType(similarItems),
                    ) { index ->
                        QueueSimilarItemsContent(similarItems, menuState, navController, playerBottomSheetState, bottomSheetPageState, playerConnection)(this, index)
                    }
                }
            }
            // The snackbar is placed over the bottom of the list inside the same Box, so it does
            // not push the rows up.
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * One queue row, movable by its handle: a tap plays it (or selects it in selection mode), a long
 * press opens its menu, ✕ or a swipe removes it until the snackbar's undo puts it back. The lock
 * hides the handle and ✕ and stops the swipe.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReorderableCollectionItemScope.QueueItemWindowContent(
    window: Timeline.Window,
    playerConnection: PlayerConnection,
    coroutineScope: CoroutineScope,
    context: Context,
    dismissJob: MutableState<Job?>,
    snackbarHostState: SnackbarHostState,
    mutableQueueWindows: SnapshotStateList<Timeline.Window>,
    lazyItemScope: LazyItemScope,
    selectedSongs: SnapshotStateList<String>,
    index: Int,
    background: Color,
    haptic: HapticFeedback,
    currentWindowIndex: State<Int?>,
    selection: MutableState<Boolean>,
    isPlaying: State<Boolean>,
    selectedItems: SnapshotStateList<MediaItem>,
    menuState: MenuState,
    navController: NavController,
    playerBottomSheetState: BottomSheetState,
    bottomSheetPageState: BottomSheetPageState,
    locked: MutableState<Boolean?>,
) {
    val mediaItem = window.mediaItem
    // A window whose media item has no metadata draws nothing.
    val metadata = mediaItem.metadata ?: return
    // This must match the key built by select all and remove selected in QueueList, or those
    // actions would miss this row.
    val selectionKey = window.uid.hashCode().toString()
    val isLocked = locked.value == true
    // The position is looked up when the removal happens rather than taken from index, because
    // earlier moves or removals may have shifted the row. If the window is already gone from the
    // local copy, the position is −1 and nothing happens. Otherwise the song leaves the local copy
    // and the player at the same position. Any pending undo snackbar is cancelled, so only the
    // latest removal can be undone.
    val remove = {
        val position = mutableQueueWindows.indexOf(window)
        if (position >= 0) {
            mutableQueueWindows.removeAt(position)
            playerConnection.player.removeMediaItem(position)
            dismissJob.value?.cancel()
            dismissJob.value =
                coroutineScope.launch {
                    val result =
                        snackbarHostState.showSnackbar(
                            message = context.getString(R.string.removed_song, metadata.title),
                            actionLabel = context.getString(R.string.undo),
                            duration = SnackbarDuration.Short,
                        )
                    // Only a tap on undo restores the song: it goes back into the player at its
                    // old position, and the local copy gets it through the player's next windows
                    // list. A timeout or a swipe of the snackbar keeps the removal.
                    if (result == SnackbarResult.ActionPerformed) playerConnection.player.addMediaItem(position, mediaItem)
                }
        }
    }
    // A swipe toward either end removes the song and is accepted.
    val dismissState =
        rememberSwipeToDismissBoxState(
            confirmValueChange = {
                if (it != SwipeToDismissBoxValue.Settled) remove()
                it != SwipeToDismissBoxValue.Settled
            },
        )
    // With the lock on, both swipe directions and the swipe gesture itself are off, so a locked
    // row cannot be dismissed.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = `ComposableSingletons$QueueKt`.`lambda$-1132715452`,
        enableDismissFromStartToEnd = !isLocked,
        enableDismissFromEndToStart = !isLocked,
        gesturesEnabled = !isLocked,
        modifier = with(lazyItemScope) { Modifier.fillParentMaxWidth() },
    ) {
        MediaMetadataListItem(
            mediaMetadata = metadata,
            isActive = index == currentWindowIndex.value,
            isPlaying = isPlaying.value,
            modifier = Modifier
                .background(if (selectionKey in selectedSongs) MaterialTheme.colorScheme.secondaryContainer else background)
                .combinedClickable(
                    onClick = {
                        when {
                            // The cases are tried in order. In selection mode a tap adds or
                            // removes the song from both lists. Outside selection mode, a tap on
                            // the current song toggles play and pause, and a tap on any other song
                            // jumps to it.
                            selection.value && selectionKey in selectedSongs -> {
                                selectedSongs -= selectionKey
                                selectedItems -= mediaItem
                            }
                            selection.value -> {
                                selectedSongs += selectionKey
                                selectedItems += mediaItem
                            }
                            index == currentWindowIndex.value -> playerConnection.player.togglePlayPause()
                            else -> {
                                // The player seeks to the start position of that window and is
                                // then told to play, so a paused player also starts.
                                playerConnection.player.seekToDefaultPosition(index)
                                playerConnection.player.playWhenReady = true
                            }
                        }
                    },
                    onLongClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        menuState.show {
                            // The long press opens the song's own menu, and it works in selection
                            // mode and while locked as well.
                            QueueSongMenu(
                                song = mediaItem,
                                navController = navController,
                                onDismiss = MenuDismissAction(menuState),
                                playerBottomSheetState = playerBottomSheetState,
                                bottomSheetPageState = bottomSheetPageState,
                            )
                        }
                    },
                ),
        ) {
            // With the lock on, the remove and move buttons are not shown, so locked rows can be
            // neither removed nor dragged.
            if (!isLocked) {
                IconButton(
                    onClick = remove,
                    modifier = described(R.string.remove),
                    content = `ComposableSingletons$QueueKt`.`lambda$-864448159`,
                )
                // Tapping this button does nothing. Dragging it is what moves the row, through the
                // reorder callback in QueueList, and the start of a drag gives a long-press
                // haptic.
                IconButton(
                    onClick = {},
                    modifier = described(R.string.move)
                        .draggableHandle(onDragStarted = { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }),
                    content = `ComposableSingletons$QueueKt`.`lambda$2123235464`,
                )
            }
        }
    }
}

/** Names an icon button whose icon has no description of its own. */
@Composable
internal fun described(label: Int): Modifier {
    // The string is resolved here during composition because the semantics block is not composable
    // and cannot call stringResource itself.
    val description = stringResource(label)
    return Modifier.semantics { contentDescription = description }
}

// These lambdas capture their arguments: a composable lambda that captures nothing would make the
// compiler write a ComposableSingletons class of this file's name, the given object's.
@Composable
private fun LabelledIconButton(
    icon: Int,
    label: Int,
    onClick: () -> Unit,
) = IconButton(onClick = onClick) { Icon(painterResource(icon), stringResource(label)) }

/**
 * A text button whose text is the string resource given by label.
 */
@Composable
private fun DialogButton(
    label: Int,
    onClick: () -> Unit,
) = TextButton(onClick = onClick) { Text(stringResource(label)) }
