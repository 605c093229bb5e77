/*
 * Turns an item-based key function into an index-based one by fetching that item.
 */
package nirmal.auric.music.ui.player

class ThumbnailItemKeyLookup<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
