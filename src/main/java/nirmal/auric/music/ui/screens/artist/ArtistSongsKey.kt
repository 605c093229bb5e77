/*
 * Turns a list index into the key of the YTItem found there in items.
 */
package nirmal.auric.music.ui.screens.artist

import com.echo.innertube.models.YTItem

class ArtistSongsKey(
    val key: (item: YTItem) -> Any,
    private val items: List<YTItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
