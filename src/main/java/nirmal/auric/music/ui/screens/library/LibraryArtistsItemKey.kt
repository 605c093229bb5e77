/*
 * Adapts a per-artist key function into the index-to-key function lazy lists expect.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Artist

class LibraryArtistsItemKey(
    private val key: (Artist) -> Any, private val items: List<Artist>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
