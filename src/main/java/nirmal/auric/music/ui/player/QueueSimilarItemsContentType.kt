/*
 * A per-index content-type function for a lazy list; an index outside items throws before null is
 * returned.
 */
package nirmal.auric.music.ui.player

/**
 * Always returns null, so no queue item gets a distinct content type.
 */
class QueueSimilarItemsContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned.
        items[index]
        return null
    }
}
