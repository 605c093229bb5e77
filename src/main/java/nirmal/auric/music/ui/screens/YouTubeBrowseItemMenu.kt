/*
 * Renders the context menu body for a browsed result by dispatching on the item's runtime type to
 * the song, album, artist or playlist menu. Each branch passes the item on, plus the navigation
 * controller or coroutine scope that menu needs, and a dismiss callback bound to the shared menu
 * state so the menu can close itself. Types outside these four render nothing, since the when has
 * no else branch.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.menu.YouTubeAlbumMenu
import nirmal.auric.music.ui.menu.YouTubeArtistMenu
import nirmal.auric.music.ui.menu.YouTubePlaylistMenu
import nirmal.auric.music.ui.menu.YouTubeSongMenu

// Menu content shown for a browsed item, chosen by the item's kind.
internal class YouTubeBrowseItemMenu(
    private val item: YTItem,
    private val navController: NavController,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Smart casts narrow item inside each branch because it is a private val.
        when (item) {
            is SongItem -> {
                YouTubeSongMenu(
                    song = item,
                    navController = navController,
                    onDismiss = remember(menuState) { menuState::dismiss },
                )
            }

            is AlbumItem -> {
                YouTubeAlbumMenu(
                    albumItem = item,
                    navController = navController,
                    onDismiss = remember(menuState) { menuState::dismiss },
                )
            }

            is ArtistItem -> {
                YouTubeArtistMenu(
                    artist = item,
                    onDismiss = remember(menuState) { menuState::dismiss },
                )
            }

            is PlaylistItem -> {
                YouTubePlaylistMenu(
                    playlist = item,
                    coroutineScope = coroutineScope,
                    onDismiss = remember(menuState) { menuState::dismiss },
                )
            }
        }
    }
}
