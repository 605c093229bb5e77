/*
 * Turns an item-based key rule into the grid's index-based key callback over an artist list fixed
 * at construction.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Artist

/**
 * Resolves the key from items at call time; an out-of-range index throws.
 */
class LibraryArtistsGridItemKey(
    private val key: (Artist) -> Any, private val items: List<Artist>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
