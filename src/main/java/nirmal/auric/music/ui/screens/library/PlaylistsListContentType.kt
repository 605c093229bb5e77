/*
 * Wraps a per-playlist content-type function so it can be called by index, reading each playlist
 * from the stored list.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Playlist

class PlaylistsListContentType(
    private val contentType: (Playlist) -> Any?,
    private val items: List<Playlist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
