/*
 * Draws the list entry at an index as a SongListItem after casting it to Song.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.component.SongListItem

// Content renderer for Songs.
class SongItemContent(private val items: List<Any>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Throws ClassCastException if that item is not a Song.
    val song = items[index] as Song
    SongListItem(song = song)
  }
}
