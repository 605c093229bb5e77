/*
 * Turns an index into a grid key by passing the item at that index to the wrapped function.
 */
package nirmal.auric.music.ui.screens

class HomeGridKeySelector(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
