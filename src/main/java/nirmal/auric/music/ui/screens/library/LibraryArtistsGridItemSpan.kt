/*
 * Wraps an item-based span rule as the index-based span callback a lazy grid expects, looking each
 * index up in the captured list.
 */
package nirmal.auric.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Index-based span callback built from an item-based rule; every grid index must exist in items.
 */
internal class LibraryArtistsGridItemSpan(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is passed on as the rule's receiver, so the rule can read maxLineSpan and other
     * grid values.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
