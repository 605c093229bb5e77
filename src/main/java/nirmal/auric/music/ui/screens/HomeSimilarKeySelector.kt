/*
 * Turns an index into a key by passing the item at that index to the wrapped key function.
 */
package nirmal.auric.music.ui.screens

class HomeSimilarKeySelector(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
