/*
 * Turns an item-based content-type function into an index-based one by looking up items[it].
 */
package nirmal.auric.music.ui.screens

import com.echo.innertube.pages.MoodAndGenres

class ExploreGridContentType(
    private val contentType: (MoodAndGenres.Item) -> Any?,
    private val items: List<MoodAndGenres.Item>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
