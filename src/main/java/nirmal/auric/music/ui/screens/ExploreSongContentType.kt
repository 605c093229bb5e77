package nirmal.auric.music.ui.screens

import com.echo.innertube.models.SongItem

/**
 * Same index-to-song adaptation for content types; an out-of-range index throws.
 */
class ExploreSongContentType(
    private val contentType: Function1<SongItem, Any?>,
    private val items: List<SongItem>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
