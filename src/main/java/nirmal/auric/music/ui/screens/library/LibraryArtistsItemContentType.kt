/*
 * Wraps a content-type function taking an artist as a function of list index, reading items by
 * position.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Artist

class LibraryArtistsItemContentType(
    private val contentType: (Artist) -> Any, private val items: List<Artist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
