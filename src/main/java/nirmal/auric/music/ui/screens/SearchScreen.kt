package nirmal.auric.music.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nirmal.auric.music.db.entities.SearchHistory
import nirmal.auric.music.ui.menu.rememberDatabaseQuery
import nirmal.auric.music.ui.screens.search.LocalSearchScreen
import nirmal.auric.music.ui.screens.search.OnlineSearchScreen
import nirmal.auric.music.ui.screens.search.searchResultRoute

/** What the search field searches while typing: the library, or the streaming service. */
enum class SearchSource { LOCAL, ONLINE }

/** The top bar's search field, which the search destination follows: its text and its source. */
@Stable
class SearchFieldState {
    var query by mutableStateOf("")
    var source by mutableStateOf(SearchSource.ONLINE)
}

/**
 * Submitting a query: a blank one does nothing; any other is put into the field, stored in the
 * search history and its online results open.
 */
@Composable
fun rememberSearchSubmit(
    navController: NavController,
    field: SearchFieldState,
): (String) -> Unit {
    val databaseQuery = rememberDatabaseQuery()
    return remember(navController, field, databaseQuery) {
        { query ->
            if (query.isNotBlank()) {
                field.query = query
                databaseQuery { insert(SearchHistory(query = query)) }
                navController.navigate(searchResultRoute(query))
            }
        }
    }
}

/**
 * The search destination: it opens the top bar's search field, then shows what [field]'s text
 * finds, in the library or online as its source says; a hint while the text is empty.
 */
@Composable
fun SearchScreen(
    navController: NavController,
    onSearchBarClick: () -> Unit,
    field: SearchFieldState,
) {
    // Notify the caller once when the screen enters composition
    LaunchedEffect(Unit) {
        // The Unit key stops this rerunning on recomposition; it runs again only after the screen
        // leaves and re-enters composition.
        onSearchBarClick()
    }

    // Intercepts system back so it never simply pops to the previous entry.
    BackHandler {
        // Return to a fresh Home destination, replacing any existing Home entry
        navController.navigate(Screens.Home.route) {
            popUpTo(Screens.Home.route) { inclusive = true }
        }
    }

    when {
        field.query.isEmpty() -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = "Start typing to search...",
                modifier = Modifier.padding(16.dp),
            )
        }
        field.source == SearchSource.LOCAL -> LocalSearchScreen(field.query, navController)
        else -> OnlineSearchScreen(
            query = field.query,
            onQueryChange = { field.query = it },
            navController = navController,
            onSearch = rememberSearchSubmit(navController, field),
        )
    }
}
