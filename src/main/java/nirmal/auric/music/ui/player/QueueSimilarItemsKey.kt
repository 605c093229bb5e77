/*
 * The key function also receives the element at that index, so a key can be taken from the item
 * itself instead of its position.
 */
package nirmal.auric.music.ui.player

/**
 * Adapts a key function taking index and item into an index-only lookup for the list.
 */
class QueueSimilarItemsKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * An index outside items throws here.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
