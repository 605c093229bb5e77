/*
 * Adapts an item-based content-type rule to the grid's index-based callback by looking each index
 * up in a list fixed at construction.
 */
package nirmal.auric.music.ui.screens.library

/**
 * Index-to-item adapter for contentType; an index outside items throws.
 */
internal class LibraryArtistsGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
