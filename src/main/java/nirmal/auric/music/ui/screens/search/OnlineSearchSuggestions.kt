/*
 * Offers what to pick while a query is typed. The screen pushes the current text into
 * OnlineSearchSuggestionViewModel and renders its single view state in one lazy list: past
 * queries, suggested completions, an optional divider, then suggested items. Query rows are drawn
 * by SuggestionItem, which adds a delete button only for past queries. Item rows go through
 * StreamedItemRow, which the results screen shares; it ties each row to the player connection for
 * its active state and to the menu state for its menu. The caller owns the text field and the
 * navigation: taps go to onSearch, and the fill button goes to onQueryChange.
 */
package nirmal.auric.music.ui.screens.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.YouTubeListItem
import nirmal.auric.music.ui.menu.rememberDatabaseQuery
import nirmal.auric.music.ui.screens.YouTubeBrowseItemMenu
import nirmal.auric.music.ui.screens.openStreamedItem
import nirmal.auric.music.ui.screens.search.`ComposableSingletons$OnlineSearchScreenKt` as Slots
import nirmal.auric.music.viewmodels.OnlineSearchSuggestionViewModel

/**
 * What the service suggests while [query] is typed: the past queries it starts (✕ deletes one),
 * the service's completions of it, a divider, then the items it suggests. A tap on a query
 * submits it through [onSearch], its ↖ puts it into the field through [onQueryChange].
 */
@Composable
fun OnlineSearchScreen(
    query: String,
    onQueryChange: (String) -> Unit,
    navController: NavController,
    onSearch: (String) -> Unit,
    viewModel: OnlineSearchSuggestionViewModel = hiltViewModel(),
) {
    val coroutineScope = rememberCoroutineScope()
    val databaseQuery = rememberDatabaseQuery()
    // Keyed on query, so every change reruns the effect and writes the new text into the view
    // model, from which viewState is derived.
    LaunchedEffect(query) { viewModel.query.value = query }
    val viewState by viewModel.viewState.collectAsState()

    LazyColumn {
        // Each section prefixes its keys, so an id or string repeated across sections never
        // collides. Only history rows pass onDelete, which makes them show the history icon and a
        // delete button; the deletion runs through databaseQuery with the history entry.
        items(viewState.history, key = { "history/${it.id}" }) { history ->
            SuggestionItem(
                query = history.query,
                onClick = { onSearch(history.query) },
                onFillTextField = { onQueryChange(history.query) },
                onDelete = { databaseQuery { delete(history) } },
                modifier = Modifier.animateItem(),
            )
        }
        items(viewState.suggestions, key = { "suggestion/$it" }) { suggestion ->
            SuggestionItem(
                query = suggestion,
                onClick = { onSearch(suggestion) },
                onFillTextField = { onQueryChange(suggestion) },
                modifier = Modifier.animateItem(),
            )
        }
        // The divider goes in only when there are items below it and at least one query row above
        // it. For example, 0 history entries and 0 suggestions with 5 items give no divider.
        if (viewState.items.isNotEmpty() && viewState.history.size + viewState.suggestions.size > 0) {
            item(content = Slots.`lambda$1583638892`)
        }
        items(viewState.items, key = { "item/${it.id}" }) {
            StreamedItemRow(it, navController, coroutineScope, Slots.`lambda$27515847`, Modifier.animateItem())
        }
    }
}

/** A past query (it has [onDelete]) or a suggested one: its icon, the query, then ✕ and ↖. */
@Composable
private fun SuggestionItem(
    query: String,
    onClick: () -> Unit,
    onFillTextField: () -> Unit,
    modifier: Modifier = Modifier,
    onDelete: (() -> Unit)? = null,
) = Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = modifier.fillMaxWidth().height(56.dp).clickable(onClick = onClick),
) {
    // Whether onDelete is present decides both the icon and the delete button, so a row's look
    // always matches whether it can be deleted.
    Icon(painterResource(if (onDelete == null) R.drawable.search else R.drawable.history), null, Modifier.padding(horizontal = 16.dp).alpha(0.5f))
    Text(query, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
    if (onDelete != null) {
        // stringResource is composable and the semantics block is not, so the label is resolved
        // here and then captured by the block.
        val label = stringResource(R.string.remove_from_history)
        IconButton(onClick = onDelete, modifier = Modifier.alpha(0.5f).semantics { contentDescription = label }, content = Slots.`lambda$-487780500`)
    }
    val label = stringResource(R.string.edit_query)
    IconButton(onClick = onFillTextField, modifier = Modifier.alpha(0.5f).semantics { contentDescription = label }, content = Slots.`lambda$-1397131951`)
}

/**
 * A streamed item's row: a tap plays the song (or pauses it, when it is the one playing) or opens
 * the item's page; its ⋮, drawn by [moreIcon], opens the item's menu.
 */
@Composable
internal fun StreamedItemRow(
    item: YTItem,
    navController: NavController,
    coroutineScope: CoroutineScope,
    moreIcon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Without a player connection in the composition the row returns before drawing anything, so
    // the item is neither shown nor tappable.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    // This is kept as a State rather than delegated, because openStreamedItem takes the State
    // object itself.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying by playerConnection.isPlaying.collectAsState()
    // A row counts as active when its id matches the playing song or that song's album. isPlaying
    // is the player's single flag and is the same for every row.
    YouTubeListItem(
        item = item,
        isActive = item.id == mediaMetadata.value?.id || item.id == mediaMetadata.value?.album?.id,
        isPlaying = isPlaying,
        trailingContent = {
            IconButton(onClick = { menuState.show { YouTubeBrowseItemMenu(item, navController, menuState, coroutineScope)(this) } }, content = moreIcon)
        },
        modifier = modifier.clickable { openStreamedItem(item, navController, playerConnection, mediaMetadata) },
    )
}
