/*
 * Registers each destination of the program on a NavGraphBuilder. Every route pattern is mapped to
 * the composable that draws it, and every screen gets the same NavHostController so it can
 * navigate onward. Bottom-bar routes come from Screens; the others come from route constants or
 * from literal patterns whose brace parts are path arguments, and two of these patterns also take
 * an optional params query argument. settingsDestinations adds the settings destinations to the
 * same builder. Only the search screen also receives the caller's search-bar callback and
 * SearchFieldState.
 */
package nirmal.auric.music.ui.screens

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import nirmal.auric.music.ui.screens.artist.ArtistAlbumsScreen
import nirmal.auric.music.ui.screens.artist.ArtistItemsScreen
import nirmal.auric.music.ui.screens.artist.ArtistScreen
import nirmal.auric.music.ui.screens.artist.ArtistSongsScreen
import nirmal.auric.music.ui.screens.library.LibraryScreen
import nirmal.auric.music.ui.screens.playlist.AutoPlaylistScreen
import nirmal.auric.music.ui.screens.playlist.CachePlaylistScreen
import nirmal.auric.music.ui.screens.playlist.LocalPlaylistScreen
import nirmal.auric.music.ui.screens.playlist.TopPlaylistScreen
import nirmal.auric.music.ui.screens.settings.settingsDestinations
import nirmal.auric.music.ui.screens.search.OnlineSearchResult
import nirmal.auric.music.ui.screens.search.SEARCH_RESULT_ROUTE

/** The search destination; SearchScreen opens the top bar's search field. */
const val SEARCH_ROUTE = "search"

/** The destinations that draw their own top bar in place of the shell's. */
val OWN_TOP_BAR_ROUTES = setOf(ACCOUNT_ROUTE, WRAPPED_ROUTE)

/** The program's destinations. */
fun NavGraphBuilder.navigationBuilder(
    navController: NavHostController,
    onSearchBarClick: () -> Unit,
    searchField: SearchFieldState,
) {
    composable(Screens.Home.route) { HomeScreen(navController) }
    composable(Screens.Explore.route) { ExploreScreen(navController) }
    composable(Screens.Library.route) { LibraryScreen(navController) }
    // SearchScreen is the one destination given the shell's search callback and field state; both
    // are passed through unchanged from the caller of navigationBuilder.
    composable(SEARCH_ROUTE) {
        SearchScreen(
            navController = navController,
            onSearchBarClick = onSearchBarClick,
            field = searchField,
        )
    }
    composable(SEARCH_RESULT_ROUTE) { OnlineSearchResult(navController) }
    composable(HISTORY_ROUTE) { HistoryScreen(navController) }
    composable(STATS_ROUTE) { StatsScreen(navController) }
    composable(WRAPPED_ROUTE) { WrappedScreen(navController) }
    composable(ACCOUNT_ROUTE) { AccountScreen(navController) }
    composable(LOGIN_ROUTE) { LoginScreen(navController) }
    composable(RECOGNITION_ROUTE) { MusicRecognitionScreen() }
    // settingsDestinations is an extension on this same NavGraphBuilder, so its routes are added
    // to this builder as well.
    settingsDestinations(navController)
    // A brace part matches one path segment and becomes an argument of that name: the route
    // album/abc opens AlbumScreen with albumId abc.
    composable("album/{albumId}") { AlbumScreen(navController) }
    composable("artist/{artistId}") { ArtistScreen(navController) }
    composable("artist/{artistId}/songs") { ArtistSongsScreen(navController) }
    composable("artist/{artistId}/albums") { ArtistAlbumsScreen(navController) }
    // The params query is optional. Declaring it a nullable String lets a route without ?params=
    // still match, with params null. That is the form artistItemsRoute in ArtistPages.kt produces
    // when it has no params.
    composable(
        route = "artist/{artistId}/items/{browseId}?params={params}",
        arguments = listOf(
            navArgument("params") {
                type = NavType.StringType
                nullable = true
            },
        ),
    ) { ArtistItemsScreen(navController) }
    composable("local_playlist/{playlistId}") { LocalPlaylistScreen(navController) }
    composable("online_playlist/{playlistId}") { OnlinePlaylistScreen(navController) }
    // The auto (liked, downloaded), top and cached playlists, named by their argument.
    composable("auto_playlist/{playlist}") { AutoPlaylistScreen(navController) }
    composable("top_playlist/{top}") { TopPlaylistScreen(navController) }
    composable("cache_playlist/{playlist}") { CachePlaylistScreen(navController) }
    // browseId is declared String, which is also the type an undeclared path argument gets; params
    // is the same optional query as on the artist items route.
    composable(
        route = "youtube_browse/{browseId}?params={params}",
        arguments = listOf(
            navArgument("browseId") { type = NavType.StringType },
            navArgument("params") {
                type = NavType.StringType
                nullable = true
            },
        ),
    ) { YouTubeBrowseScreen(navController) }
    composable(
        route = "browse/{browseId}",
        arguments = listOf(navArgument("browseId") { type = NavType.StringType }),
    ) { BrowseScreen(navController) }
    composable(NEW_RELEASE_ROUTE) { NewReleaseScreen(navController) }
    composable(CHARTS_ROUTE) { ChartsScreen(navController) }
    composable(MOOD_AND_GENRES_ROUTE) { MoodAndGenresScreen(navController) }
}
