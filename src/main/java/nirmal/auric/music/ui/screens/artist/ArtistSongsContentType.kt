/*
 * Maps a list index to the content type of the song-section YTItem found there in items.
 */
package nirmal.auric.music.ui.screens.artist

import com.echo.innertube.models.YTItem

class ArtistSongsContentType(
    val contentType: (item: YTItem) -> Any?,
    private val items: List<YTItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
