/*
 * Wraps a per-playlist key function so it can be called by index over the stored list.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.db.entities.Playlist

class PlaylistsGridItemKey(
    private val key: (Playlist) -> Any,
    private val items: List<Playlist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
