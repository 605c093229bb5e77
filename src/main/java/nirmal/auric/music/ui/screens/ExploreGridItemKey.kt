package nirmal.auric.music.ui.screens

import com.echo.innertube.pages.MoodAndGenres

/**
 * Maps a grid index to its mood item before calling the per-item key.
 */
class ExploreGridItemKey(
    private val key: Function1<MoodAndGenres.Item, Any>,
    private val items: List<MoodAndGenres.Item>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = key(items[it])
}
