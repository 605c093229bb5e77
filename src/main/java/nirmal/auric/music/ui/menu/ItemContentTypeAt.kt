/*
 * Turns a per-item content-type function into a lookup by index into items.
 */
package nirmal.auric.music.ui.menu

class ItemContentTypeAt(private val contentType: (Any) -> Any, private val items: List<Any>) :
  (Int) -> Any {
  override operator fun invoke(index: Int): Any = contentType(items[index])
}
