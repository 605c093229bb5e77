/*
 * Maps a list index to its album's content type by looking the album up in items.
 */
package nirmal.auric.music.ui.screens.artist

import nirmal.auric.music.db.entities.Album

class ArtistAlbumsContentType(
    val contentType: (item: Album) -> Any?,
    private val items: List<Album>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
