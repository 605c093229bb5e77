package nirmal.auric.music.ui.screens.playlist

import kotlin.jvm.functions.Function1

import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.utils.ItemWrapper

class ItemContentTypeFunction(
    private val items: List<ItemWrapper<Song>>
) : Function1<Int, Any?> {
    // Every item shares the same (null) content type
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, even though its result is unused.
        items[index]
        return null
    }
}
