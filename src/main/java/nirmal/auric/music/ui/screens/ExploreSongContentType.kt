/*
 * Converts an item-based content-type function into an index-based one by reading items[it].
 */
package nirmal.auric.music.ui.screens

import com.echo.innertube.models.SongItem

class ExploreSongContentType(
    private val contentType: (SongItem) -> Any?,
    private val items: List<SongItem>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
