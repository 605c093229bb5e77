/*
 * Provides item content for the playlists screen in a list form and a grid form; both lambdas emit
 * no UI.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsLibraryPlaylistsScreen {
  internal val emptyListItem: @Composable LazyItemScope.() -> Unit = { }

  internal val emptyGridItem: @Composable LazyGridItemScope.() -> Unit = { }
}
