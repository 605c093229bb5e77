/*
 * Turns an item-based key function into an index-based one, so each key comes from the item itself
 * rather than from its position.
 */
package nirmal.auric.music.ui.screens

import com.echo.innertube.pages.MoodAndGenres

class ExploreGridItemKey(
    private val key: (MoodAndGenres.Item) -> Any,
    private val items: List<MoodAndGenres.Item>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any = key(items[it])
}
