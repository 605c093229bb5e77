/*
 * Collects the pieces that every library section builds on. sectionItems combines the stored
 * filter, sort type and direction into one triple and skips repeats of it. For each new triple it
 * re-runs the query, dropping the previous query's flow through flatMapLatest, and reverses the
 * result when descending. The result is held in a StateFlow that starts empty and begins
 * collecting only at its first subscriber. On the UI side, LibrarySection stacks the chip row and
 * the sort header as the first two items of a list or an adaptive grid, SectionHeader joins the
 * sort header to the list/grid toggle, and the generic menu rows, chips and now-playing states are
 * what each section screen plugs in.
 */
package nirmal.auric.music.ui.screens.library

import androidx.annotation.StringRes
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.constants.GridItemSize
import nirmal.auric.music.constants.LibraryViewType
import nirmal.auric.music.constants.PlaylistSortType
import nirmal.auric.music.constants.playlistSortTypeKey
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.DraggableScrollbar
import nirmal.auric.music.ui.component.SortHeader
import nirmal.auric.music.utils.dataStore

// What the library's sections share: their items read by the stored choices, the sort order's
// direction, the sort menu's rows, the chips, the header and page with the list/grid switch, and
// what plays now.

/** The stored sort direction under [key]; descending while none is stored. */
fun Flow<Preferences>.sortDescending(key: Preferences.Key<Boolean>) = map { it[key] ?: true }

/**
 * When condition is false the same list is returned without copying. When true, a new reversed
 * list comes back, so [A, B, C] becomes [C, B, A].
 */
fun <T> List<T>.reversedIf(condition: Boolean) = if (condition) reversed() else this

/**
 * A section's items: what [query] reads for the stored [filter] and [sortType], reversed while
 * [descending], read again when one of them changes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <F, S, T> ViewModel.sectionItems(
    filter: Flow<F>,
    sortType: Flow<S>,
    descending: Flow<Boolean>,
    query: (F, S) -> Flow<List<T>>,
) = combine(filter, sortType, descending, ::Triple)
    .distinctUntilChanged()
    .flatMapLatest { (filter, sortType, descending) -> query(filter, sortType).map { it.reversedIf(descending) } }
    .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

/** The stored playlist sort type; by create date while none, or an unknown one, is stored. */
fun Flow<Preferences>.playlistSortType() =
    map { preferences -> PlaylistSortType.entries.find { it.name == preferences[playlistSortTypeKey] } ?: PlaylistSortType.CREATE_DATE }

/** The stored sort direction under [key] and its setter, which stores the new one. */
@Composable
internal fun rememberSortDescending(key: Preferences.Key<Boolean>): Pair<Boolean, (Boolean) -> Unit> {
    // Reads and writes go through the same app DataStore, so the collected value follows each
    // write once DataStore emits it.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The flow is remembered so that recomposition neither rebuilds it nor restarts collection.
    // Until the first value arrives, true is shown, which matches sortDescending's fallback.
    val descending = remember { context.dataStore.data.sortDescending(key) }.collectAsState(true)
    // The setter launches the edit in the composition's scope rather than suspending, so click
    // handlers can call it. The returned direction changes only after DataStore emits the edited
    // preferences.
    return descending.value to { value -> coroutineScope.launch { context.dataStore.edit { it[key] = value } } }
}

/** The label of a sort type of any of the library's sort enums, by its constant's name. */
@StringRes
internal fun sortTypeText(type: Enum<*>): Int =
    when (type.name) {
        "CUSTOM" -> R.string.sort_by_custom
        "CREATE_DATE" -> R.string.sort_by_create_date
        "NAME" -> R.string.sort_by_name
        "ARTIST" -> R.string.sort_by_artist
        "SONG_COUNT" -> R.string.sort_by_song_count
        else -> R.string.sort_by_play_time
    }

/** A sort menu row's label. */
fun SortHeaderMenuItemText(type: Enum<*>): @Composable () -> Unit = {
    Text(stringResource(sortTypeText(type)), fontSize = 16.sp, fontWeight = FontWeight.Normal)
}

/** A sort menu row's click: chooses [type], then closes the menu. */
class SortHeaderMenuItemClick<T>(
    private val onSortTypeChange: (T) -> Unit,
    private val type: T,
    private val menuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSortTypeChange(type)
        menuExpanded.value = false
    }
}

/** A sort menu row's radio mark, checked on the row of the current [sortType]. */
fun SortHeaderMenuItemIcon(sortType: Any, type: Any): @Composable () -> Unit = {
    Icon(
        painter = painterResource(if (sortType == type) R.drawable.radio_button_checked else R.drawable.radio_button_unchecked),
        contentDescription = null,
    )
}

/** The sort menu's rows for a sort enum that has no menu of its own. */
@Composable
internal fun <T : Enum<T>> ColumnScope.SortMenuItems(
    entries: List<T>,
    sortType: T,
    onSortTypeChange: (T) -> Unit,
    menuExpanded: MutableState<Boolean>,
) = entries.forEach { type ->
    DropdownMenuItem(
        text = SortHeaderMenuItemText(type),
        onClick = SortHeaderMenuItemClick(onSortTypeChange, type, menuExpanded),
        trailingIcon = SortHeaderMenuItemIcon(sortType, type),
    )
}

/**
 * A row of chips, one per choice with its label, the [current] one selected; [leading] comes
 * first (the chosen section's chip).
 */
@Composable
internal fun <T> ChipsRow(
    chips: List<Pair<T, Int>>,
    current: T?,
    onChange: (T) -> Unit,
    leading: @Composable RowScope.() -> Unit = {},
) = Row(
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
        .horizontalScroll(rememberScrollState())
        .padding(horizontal = 12.dp),
) {
    // leading is drawn before the choices, so the section chip stays at the start of the
    // horizontally scrolling row.
    leading()
    // Each chip compares its value with current by equality, so a null current selects no chip.
    // Tapping a chip always calls onChange, even when that chip is already selected.
    chips.forEach { (value, label) ->
        FilterChip(selected = value == current, onClick = { onChange(value) }, label = { Text(stringResource(label)) })
    }
}

/** The chip of the chosen section: its [title] and [closeIcon]; a tap goes back to the mix. */
@Composable
internal fun SectionChip(
    title: @Composable () -> Unit,
    closeIcon: @Composable () -> Unit,
    onDeselect: () -> Unit,
) = FilterChip(selected = true, onClick = onDeselect, label = title, leadingIcon = closeIcon)

/** Switches between the list and the grid. */
@Composable
internal fun ViewTypeButton(
    viewType: LibraryViewType,
    onViewTypeChange: (LibraryViewType) -> Unit,
) = IconButton(onClick = { onViewTypeChange(if (viewType == LibraryViewType.LIST) LibraryViewType.GRID else LibraryViewType.LIST) }) {
    // The icon and its description name the layout a tap switches to, not the one on screen: in
    // LIST they show grid_view and its label.
    Icon(
        painter = painterResource(if (viewType == LibraryViewType.LIST) R.drawable.grid_view else R.drawable.list),
        contentDescription = stringResource(if (viewType == LibraryViewType.LIST) R.string.grid_view else R.string.list_view),
    )
}

/** The sort header of a section that can show a list or a grid, with the switch between them. */
@Composable
internal fun <T : Enum<T>> SectionHeader(
    sortType: T,
    sortDescending: Pair<Boolean, (Boolean) -> Unit>,
    viewType: LibraryViewType,
    onViewTypeChange: (LibraryViewType) -> Unit,
    menuContent: @Composable ColumnScope.(menuExpanded: MutableState<Boolean>) -> Unit,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    // ::sortTypeText labels by constant name, so any sort constant other than CUSTOM, CREATE_DATE,
    // NAME, ARTIST or SONG_COUNT is shown as play time. The direction pair is split into its
    // current value and its setter.
    SortHeader(
        sortType = sortType,
        sortDescending = sortDescending.first,
        onSortDescendingChange = sortDescending.second,
        sortTypeText = ::sortTypeText,
        modifier = Modifier.weight(1f),
        menuContent = menuContent,
    )
    // The toggle sits after the sort header, which has weight 1f and so takes the rest of the
    // row's width.
    ViewTypeButton(viewType, onViewTypeChange)
}

/**
 * A section's page: [filterContent] and [headerContent] over the items, either a list
 * ([listContent], with the scrollbar) or a grid of [gridItemSize] tiles ([gridContent]).
 */
@Composable
internal fun LibrarySection(
    viewType: LibraryViewType,
    gridItemSize: GridItemSize,
    filterContent: @Composable () -> Unit,
    headerContent: @Composable () -> Unit,
    listContent: LazyListScope.() -> Unit,
    gridContent: LazyGridScope.() -> Unit = {},
) = Box(Modifier.fillMaxSize()) {
    // Only the branch for the current view type is composed. Switching layouts drops the other
    // branch along with its remembered scroll state.
    when (viewType) {
        LibraryViewType.LIST -> {
            val lazyListState = rememberLazyListState()
            LazyColumn(state = lazyListState) {
                // The fixed keys "filter" and "header" keep these two items stable. Section
                // content must not reuse these keys; the screens use "empty" for their
                // placeholder.
                item(key = "filter") { filterContent() }
                item(key = "header") { headerContent() }
                listContent()
            }
            // headerItems = 2 matches the two items added before listContent. Adding or removing
            // an item there means changing this count too.
            DraggableScrollbar(lazyListState, Modifier.align(Alignment.CenterEnd), headerItems = 2)
        }
        // GridCells.Adaptive fits as many columns as it can while keeping each at least the
        // minimum width: 152.dp for BIG and 104.dp otherwise. A 360.dp-wide grid, for example,
        // gets 2 columns for BIG and 3 for the smaller size.
        LibraryViewType.GRID -> LazyVerticalGrid(columns = GridCells.Adaptive(if (gridItemSize == GridItemSize.BIG) 152.dp else 104.dp)) {
            // Spanning maxLineSpan makes the filter and the header fill every column, whatever
            // count the adaptive cells produce.
            item(key = "filter", span = { GridItemSpan(maxLineSpan) }) { filterContent() }
            item(key = "header", span = { GridItemSpan(maxLineSpan) }) { headerContent() }
            gridContent()
        }
    }
}

/** The full-width item of a grid. */
internal val fullLine: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/** What plays now and whether it plays; nothing while the player is not bound. */
@Composable
internal fun rememberNowPlaying(): Pair<State<MediaMetadata?>, State<Boolean>> {
    // When no player connection is provided, fresh MutableStateFlows holding null and false are
    // collected instead, so callers see no metadata and not playing.
    val playerConnection = LocalPlayerConnection.current
    // remember is keyed on playerConnection, so a new connection brings in its own flows and
    // collectAsState subscribes to them. Without the key, the first connection's flows would be
    // kept.
    val mediaMetadata = remember(playerConnection) { playerConnection?.mediaMetadata ?: MutableStateFlow(null) }.collectAsState()
    val isPlaying = remember(playerConnection) { playerConnection?.isPlaying ?: MutableStateFlow(false) }.collectAsState()
    // The States themselves are returned, not their values. Callers read .value where they need
    // it, and only those reads recompose when playback changes.
    return mediaMetadata to isPlaying
}
