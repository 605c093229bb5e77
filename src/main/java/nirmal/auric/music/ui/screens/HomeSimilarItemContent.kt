/*
 * Adapts the index-based item callback of the similar-songs row to ytGridItem; HomeScreen builds
 * it from the same list that sets that row's count.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.echo.innertube.models.YTItem

/**
 * Hands the item at each index to ytGridItem. The scope argument goes unread.
 */
class HomeSimilarItemContent(
    private val items: List<Any?>,
    private val ytGridItem: @Composable (YTItem) -> Unit
) {
    /**
     * Indices stay below items.size, because the row's count is items.size.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Every item here must be a YTItem, or the cast throws ClassCastException.
        ytGridItem(items[index] as YTItem)
    }
}
