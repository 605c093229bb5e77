package nirmal.auric.music.ui.screens.playlist

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.utils.ItemWrapper

class ItemKeyFunction(
    private val key: Function2<Int, ItemWrapper<Song>, Any>,
    private val items: List<ItemWrapper<Song>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // index must be valid for items; an out-of-range index throws before key is called.
        return key.invoke(index, items[index])
    }
}
