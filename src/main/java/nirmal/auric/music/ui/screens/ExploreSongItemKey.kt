/*
 * Maps a lazy-list index to a key by applying the key function to items[it].
 */
package nirmal.auric.music.ui.screens

import com.echo.innertube.models.SongItem

class ExploreSongItemKey(
    private val key: (SongItem) -> Any,
    private val items: List<SongItem>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any = key(items[it])
}
