/*
 * Draws one album cell of a lazy grid from its index. It looks up the album in the list and marks
 * it active when its id matches the album id in the current media metadata. It passes that flag,
 * the playing state and an animated-placement modifier to LibraryAlbumGridItem.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import nirmal.auric.music.db.entities.Album
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.ui.component.LibraryAlbumGridItem
import nirmal.auric.music.ui.component.MenuState

internal class AlbumsItemContentLambda(
    private val items: List<Album>,
    private val navController: NavController,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
    private val mediaMetadata: State<MediaMetadata?>,
    private val isPlaying: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, since List access throws IndexOutOfBoundsException
        // otherwise.
        val album = items[index]
        // The album is marked active when it is the album of the current media item
        val playingAlbumId = mediaMetadata.value?.album?.id
        LibraryAlbumGridItem(
            with(scope) { Modifier.animateItem() },
            navController,
            menuState,
            coroutineScope,
            album,
            album.id == playingAlbumId,
            isPlaying.value
        )
    }
}
