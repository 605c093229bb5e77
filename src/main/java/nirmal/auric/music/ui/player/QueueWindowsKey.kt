/*
 * The key function also receives the element fetched at the same index, so a key can follow the
 * item instead of its position.
 */
package nirmal.auric.music.ui.player

/**
 * Adapts a key function taking index and item into an index-only lookup for the list.
 */
class QueueWindowsKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws here.
        return key(index, items[index])
    }
}
