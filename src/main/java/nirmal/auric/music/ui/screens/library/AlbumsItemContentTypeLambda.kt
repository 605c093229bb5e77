/*
 * Turns a per-album content-type function into the index-based form by reading the album at that
 * index.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Album

internal class AlbumsItemContentTypeLambda(
    private val contentType: (Album) -> Any?,
    private val items: List<Album>
) : Function1<Int, Any?> {
    override fun invoke(it: Int) = contentType(items[it])
}
