package nirmal.auric.music.ui.screens

import com.echo.innertube.pages.MoodAndGenres

/**
 * Index-to-item adapter for content types; an out-of-range index throws.
 */
class ExploreGridContentType(
    private val contentType: Function1<MoodAndGenres.Item, Any?>,
    private val items: List<MoodAndGenres.Item>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
