/*
 * Turns a per-item key function into a lookup by index into items.
 */
package nirmal.auric.music.ui.menu

class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
  override operator fun invoke(index: Int): Any = key(items[index])
}
