/*
 * Turns a per-album span function into the grid's index-based form. It looks up the album at the
 * given index and forwards the span scope unchanged.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import nirmal.auric.music.db.entities.Album

internal class AlbumsItemSpanLambda(
    private val span: (LazyGridItemSpanScope, Album) -> GridItemSpan,
    private val items: List<Album>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
