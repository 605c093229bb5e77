/*
 * Adapts an item-based span function to the grid's (scope, index) form. The index selects
 * items[it] and the span scope passes through unchanged, so the span is decided from the item
 * itself.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.echo.innertube.pages.MoodAndGenres

class ExploreGridItemSpan(
    private val span: (LazyGridItemSpanScope, MoodAndGenres.Item) -> GridItemSpan,
    private val items: List<MoodAndGenres.Item>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        spanScope: LazyGridItemSpanScope,
        it: Int,
    ): GridItemSpan = span(spanScope, items[it])
}
