/*
 * Turns an item-based content-type function into an index-based one by fetching that item from the
 * list.
 */
package nirmal.auric.music.ui.player

class ThumbnailItemContentTypeLookup<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
