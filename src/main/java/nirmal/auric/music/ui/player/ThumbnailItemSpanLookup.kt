/*
 * Adapts an item-based grid span function into the index-based form a lazy grid span callback
 * takes, passing the scope through unchanged.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ThumbnailItemSpanLookup<T>(
    private val span: (LazyGridItemSpanScope, T) -> GridItemSpan,
    private val items: List<T>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // An index outside the list throws rather than returning a default span.
        return span.invoke(scope, items[index])
    }
}
