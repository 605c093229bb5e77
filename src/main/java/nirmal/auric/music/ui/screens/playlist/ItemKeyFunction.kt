package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.utils.ItemWrapper

/**
 * Adapts a two-argument key function to the index-only form.
 */
class ItemKeyFunction(
    private val key: (Int, ItemWrapper<Song>) -> Any,
    private val items: List<ItemWrapper<Song>>
) : (Int) -> Any {
    /**
     * Throws when index is outside items: an out-of-range index throws before key is called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
