/*
 * Builds the parts that the auto, top and cached playlist pages are made of. SongsPlaylistPage
 * owns the search, query and selection state and hands them as MutableStates to PlaylistTopBar,
 * which changes them. The page then filters its wrapped songs with matches on every recomposition
 * and lays out header, sort row, placeholders and rows in one lazy list. Play, shuffle and queue
 * all go through the PlayerConnection extensions, which turn each Song into a media item through
 * its metadata. Callers pass most icons and texts in as composable slots, and the download button
 * reads its state from rememberDownloadState over the song ids.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalDownloadUtil
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.PlaylistSongSortType
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.playlistSongSortTypeKey
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.extensions.toMediaItem
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.playback.queues.ListQueue
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.SortHeader
import nirmal.auric.music.ui.menu.RemoveDownloadsDialog
import nirmal.auric.music.ui.menu.SelectionSongsMenu
import nirmal.auric.music.ui.menu.rememberDownloadState
import nirmal.auric.music.ui.screens.library.SongSortTypeFlow
import nirmal.auric.music.ui.screens.library.rememberNowPlaying
import nirmal.auric.music.ui.screens.library.rememberSortDescending
import nirmal.auric.music.ui.screens.library.saveSortTypePreference
import nirmal.auric.music.ui.screens.library.sortTypeText
import nirmal.auric.music.ui.utils.ItemWrapper
import nirmal.auric.music.utils.dataStore

// What the playlist screens share: the top bar with its search field and selection, the header
// with play and shuffle, the search rule, and the page of the auto, top and cached playlists.

/** The stored sort type of a playlist's songs; the custom order while none, or an unknown one, is stored. */
fun Flow<Preferences>.playlistSongSortType() =
    map { preferences -> PlaylistSongSortType.entries.find { it.name == preferences[playlistSongSortTypeKey] } ?: PlaylistSongSortType.CUSTOM }

/** Whether the song's title or one of its artists holds [query]; any song for a blank query. */
internal fun Song.matches(query: String) =
    query.isBlank() || song.title.contains(query, ignoreCase = true) || artists.any { it.name.contains(query, ignoreCase = true) }

/** Plays [songs] as the queue [title], shuffled or in their order. */
internal fun PlayerConnection.playSongs(
    songs: List<Song>,
    title: String,
    shuffle: Boolean = false,
) = playQueue(ListQueue(songs.map { it.toMediaMetadata().toMediaItem() }.let { if (shuffle) it.shuffled() else it }, title = title))

/** Adds [songs] to the end of the queue. */
internal fun PlayerConnection.queueSongs(songs: List<Song>) = addToQueue(songs.map { it.toMediaMetadata().toMediaItem() })

/**
 * A playlist screen's top bar: the playlist's [title]; while [searching], the search field
 * ([searchTitle] its placeholder) that edits [query]; while [selection] is on, the number of
 * selected songs and [selectionMenuIcon], which opens [onSelectionMenu]. Back closes the
 * selection, then the search.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaylistTopBar(
    title: String,
    searching: MutableState<Boolean>,
    query: MutableState<String>,
    searchTitle: @Composable () -> Unit,
    searchIcon: @Composable () -> Unit,
    selection: MutableState<Boolean>,
    selectedCount: Int,
    selectionMenuIcon: @Composable () -> Unit,
    onSelectionMenu: () -> Unit,
) {
    // The handler is enabled only while selection or search is on, so otherwise Back falls through
    // to navigation. One press ends the selection and leaves the search as it is; the next ends
    // the search. The query is cleared as well, because SongsPlaylistPage filters by query.value
    // even when the field is hidden, and a stale query would keep the list filtered with no
    // visible search field.
    BackHandler(selection.value || searching.value) {
        if (selection.value) {
            selection.value = false
        } else {
            searching.value = false
            query.value = ""
        }
    }
    TopAppBar(
        title = {
            when {
                // Selection wins over search: with both on, the bar shows the count while the
                // query still filters the rows. For example, 3 selected songs pass 3 both as the
                // plural quantity and as the format argument.
                selection.value -> Text(pluralStringResource(R.plurals.n_selected, selectedCount, selectedCount))
                searching.value -> TextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    placeholder = searchTitle,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                else -> Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        },
        navigationIcon = {
            if (selection.value) IconButton(onClick = { selection.value = false }) { Icon(painterResource(R.drawable.close), null) }
        },
        actions = {
            when {
                // While searching without a selection no action is shown, so Back is the only way
                // to leave the search from the bar.
                selection.value -> IconButton(onClick = onSelectionMenu, content = selectionMenuIcon)
                !searching.value -> HeaderButton(R.string.search, onClick = { searching.value = true }, icon = searchIcon)
            }
        },
    )
}

/** A button of [icon], which is drawn without a description, that [label] names. */
@Composable
internal fun HeaderButton(
    @StringRes label: Int,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // The label is resolved here in composition, because the semantics block is not a composable
    // scope and cannot call stringResource; it becomes the button's accessibility description.
    val description = stringResource(label)
    IconButton(onClick = onClick, modifier = Modifier.semantics { contentDescription = description }, content = icon)
}

/**
 * The header's download button over [songs]: [downloadIcon] downloads them, [progressIcon] shows
 * while they download (a tap stops them), and [offlineIcon] once all are downloaded, where a tap
 * asks (with [cancelText] and [okText]) before removing the downloads of the playlist [title].
 */
@Composable
internal fun DownloadHeaderButton(
    title: String,
    songs: List<Song>,
    offlineIcon: @Composable () -> Unit,
    progressIcon: @Composable () -> Unit,
    downloadIcon: @Composable () -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
    okText: @Composable RowScope.() -> Unit,
) {
    val downloadUtil = LocalDownloadUtil.current
    // These ids are shared by the removal dialog, the download-state lookup and the stop action,
    // and they are rebuilt on each recomposition from the current songs.
    val ids = songs.map { it.id }
    var confirm by remember { mutableStateOf(false) }
    // The last callback sets confirm back to false, which takes the dialog out of the composition.
    if (confirm) RemoveDownloadsDialog(ids, { Text(stringResource(R.string.remove_download_playlist_confirm, title)) }, cancelText, okText, { confirm = false })
    // Only the completed and downloading states get their own buttons; any other state the lookup
    // returns, such as queued, stopped, failed or none, falls to the download button.
    when (rememberDownloadState(ids)) {
        Download.STATE_COMPLETED -> HeaderButton(R.string.remove_download, onClick = { confirm = true }, icon = offlineIcon)
        // A tap during the download removes the songs' downloads, which is how they are stopped.
        Download.STATE_DOWNLOADING -> HeaderButton(R.string.downloading, onClick = { downloadUtil.remove(ids) }, icon = progressIcon)
        else -> HeaderButton(R.string.action_download, onClick = { downloadUtil.download(songs.map { it.toMediaMetadata() }) }, icon = downloadIcon)
    }
}

/**
 * The header over a playlist's songs: its [title] and number of songs, the row of [actions], and
 * the Play and Shuffle buttons drawn by [playContent] and [shuffleContent].
 */
@Composable
internal fun PlaylistHeader(
    title: String,
    songCount: Int,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    playContent: @Composable RowScope.() -> Unit,
    shuffleContent: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) = Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    Row {
        // The weight of 1 makes the count take all free width, which pushes the actions to the
        // row's end.
        Text(
            pluralStringResource(R.plurals.n_song, songCount, songCount),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f).padding(top = 12.dp),
        )
        actions()
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Both buttons use the icon-content padding and a weight of 1, so they split the row
        // evenly around the 12 dp gap.
        val padding = ButtonDefaults.ButtonWithIconContentPadding
        Button(onClick = onPlay, contentPadding = padding, modifier = Modifier.weight(1f), content = playContent)
        OutlinedButton(onClick = onShuffle, contentPadding = padding, modifier = Modifier.weight(1f), content = shuffleContent)
    }
}

/**
 * The sort header of a list sorted as the library's songs are, whose choice it stores;
 * [menuContent] draws the menu's rows.
 */
@Composable
internal fun SongSortHeader(
    menuContent: @Composable ColumnScope.(sortType: SongSortType, onSortTypeChange: (SongSortType) -> Unit, menuExpanded: MutableState<Boolean>) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The flow is remembered so it is not rebuilt on each recomposition. CREATE_DATE is the value
    // shown until the store first emits, and it is also the default handed to SongSortTypeFlow.
    val sortType by remember { SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE) }.collectAsState(SongSortType.CREATE_DATE)
    val (sortDescending, onSortDescendingChange) = rememberSortDescending(songSortDescendingKey)
    // A choice in the menu only launches the preference write; the header's sortType changes once
    // the DataStore flow emits the stored value, not directly from the callback.
    SortHeader(sortType, sortDescending, onSortDescendingChange, sortTypeText = ::sortTypeText) { menuExpanded ->
        menuContent(sortType, { coroutineScope.launch { saveSortTypePreference(context, songSortTypeKey, it) } }, menuExpanded)
    }
}

/**
 * The page of the auto, top and cached playlists: the top bar, the header (its Play and Shuffle
 * buttons, drawn by [playContent] and [shuffleContent], play [songs] as the queue [title]; then
 * [headerActions]), [sortContent], and the songs that match the search as rows of
 * [SongItemContent] with [rowMenuIcon]; a long press selects, and [selectionMenuIcon] opens the
 * selection's menu. [emptyContent] shows while there are no songs, [noResultsContent] while none
 * matches.
 */
@Composable
internal fun SongsPlaylistPage(
    title: String,
    songs: State<List<Song>>,
    navController: NavController,
    searchTitle: @Composable () -> Unit,
    searchIcon: @Composable () -> Unit,
    rowMenuIcon: @Composable () -> Unit,
    selectionMenuIcon: @Composable () -> Unit,
    playContent: @Composable RowScope.() -> Unit,
    shuffleContent: @Composable RowScope.() -> Unit,
    headerActions: @Composable RowScope.(PlayerConnection) -> Unit = {},
    sortContent: @Composable () -> Unit = {},
    emptyContent: (@Composable LazyItemScope.() -> Unit)? = null,
    noResultsContent: (@Composable LazyItemScope.() -> Unit)? = null,
    isFromCache: Boolean = false,
) {
    // Without a player connection the page draws nothing at all.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    // The current track and the playing flag are what the rows use to mark the active song.
    val (mediaMetadata, isPlaying) = rememberNowPlaying()
    // The search, query and selection flags are saveable, so they survive a configuration change.
    val searching = rememberSaveable { mutableStateOf(false) }
    val query = rememberSaveable { mutableStateOf("") }
    val selection = rememberSaveable { mutableStateOf(false) }
    // The wrappers are keyed on the songs list itself, so a new list from the source rebuilds them
    // and drops any selection made on the old one.
    val wrappedSongs = remember(songs.value) { songs.value.map { ItemWrapper(it) }.toMutableStateList() }
    // Filtering is redone on each recomposition and keeps the same wrapper objects, so selecting a
    // shown row also marks it in wrappedSongs. For example, the query "love" keeps songs whose
    // title or an artist holds it in any case.
    val shown = wrappedSongs.filter { it.item.matches(query.value) }

    Column(Modifier.fillMaxSize()) {
        PlaylistTopBar(
            title = title,
            searching = searching,
            query = query,
            searchTitle = searchTitle,
            searchIcon = searchIcon,
            selection = selection,
            selectedCount = wrappedSongs.count { it.isSelected },
            selectionMenuIcon = selectionMenuIcon,
            onSelectionMenu = {
                val selected = wrappedSongs.filter { it.isSelected }.map { it.item }
                menuState.show {
                    // The selected songs are taken when the menu icon is tapped, before the menu
                    // opens, so the menu works on that snapshot. Its clear action ends selection
                    // mode.
                    SelectionSongsMenu(songSelection = selected, onDismiss = SelectionMenuDismissReference(menuState), clearAction = { selection.value = false })
                }
            },
        )
        LazyColumn(Modifier.weight(1f)) {
            // While searching, the header is left out and the list starts at the sort row.
            if (!searching.value) {
                item(key = "header") {
                    PlaylistHeader(
                        title = title,
                        songCount = songs.value.size,
                        onPlay = { playerConnection.playSongs(songs.value, title) },
                        onShuffle = { playerConnection.playSongs(songs.value, title, shuffle = true) },
                        playContent = playContent,
                        shuffleContent = shuffleContent,
                    ) { headerActions(playerConnection) }
                }
            }
            // The sort row stays during search, so it sits above the filtered rows.
            item(key = "sort") { sortContent() }
            // The two placeholders never show together: the empty one needs no songs, and the
            // no-results one needs songs with none matching. Both can therefore use the single key
            // "placeholder".
            placeholder(songs.value.isEmpty(), emptyContent)
            placeholder(songs.value.isNotEmpty() && shown.isEmpty(), noResultsContent)
            // Rows are keyed by song id, so a row keeps its item state when filtering moves it.
            // Lazy list keys must be unique, so each id may appear only once in shown.
            // SongItemContent builds the row and is then called with this item scope and the
            // index.
            items(count = shown.size, key = ItemKeyFunction({ _, wrapper -> wrapper.item.id }, shown), contentType = ItemContentTypeFunction(shown)) { index ->
                SongItemContent(
                    items = shown,
                    haptic = haptic,
                    wrappedSongs = wrappedSongs,
                    mediaMetadata = mediaMetadata,
                    playerConnection = playerConnection,
                    playlist = title,
                    playlistSongs = songs,
                    isPlaying = isPlaying,
                    selection = selection,
                    menuState = menuState,
                    navController = navController,
                    menuIcon = rowMenuIcon,
                    isFromCache = isFromCache,
                )(this, index)
            }
        }
    }
}

/** The item [content] while [shown]. */
internal fun LazyListScope.placeholder(
    shown: Boolean,
    content: (@Composable LazyItemScope.() -> Unit)?,
) {
    // Nothing is added when content is null, even while shown is true.
    if (shown && content != null) item(key = "placeholder", content = content)
}
