package nirmal.auric.music.ui.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.ui.component.SongListItem

/**
 * Creates a lambda for rendering a list item for a Song.
 *
 * @param items The list of Song objects.
 * @return A lambda that takes a LazyItemScope and an index, and renders a Song item.
 */
fun SongListContent(
    items: List<Song>
): @Composable LazyItemScope.(index: Int) -> Unit =
    { index ->
        val song = items[index]
        SongListItem(
            song = song
        )
    }
