/*
 * Turns an index into the content type that the wrapped function gives for the item at that index.
 */
package nirmal.auric.music.ui.screens

class HomeSimilarContentTypeSelector(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
