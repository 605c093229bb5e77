/*
 * Wraps a playlist-based span function so it fits the index-based span callback a lazy grid takes.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import nirmal.auric.music.db.entities.Playlist

class PlaylistsGridItemSpan(
    private val span: LazyGridItemSpanScope.(Playlist) -> GridItemSpan,
    private val items: List<Playlist>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        // Runs the extension function with the grid's span scope as its receiver.
        return span(scope, items[index])
    }
}
