package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.utils.ItemWrapper

class ItemContentTypeFunction(private val items: List<ItemWrapper<Song>>) : (Int) -> Any? {
    // Every item shares the same (null) content type
    override fun invoke(index: Int): Any? {
        // The result is discarded, but an out-of-range index still throws.
        items[index]
        return null
    }
}
