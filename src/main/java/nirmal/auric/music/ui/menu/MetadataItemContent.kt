/*
 * Supplies the row content for a lazy list of songs, looked up by index, with checked songs kept
 * in a list that the caller owns and reads back.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import nirmal.auric.music.models.MediaMetadata

/**
 * Draws one row for each entry: the title, the artist names and a checkbox that puts the entry in
 * [selection] or takes it out.
 */
class MetadataItemContent(
    private val items: List<MediaMetadata>,
    private val selection: MutableList<MediaMetadata>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, otherwise this lookup throws IndexOutOfBoundsException.
        val song = items[index]
        // Artist names are joined with the default comma separator, so two artists A and B show as
        // "A, B". The checked state uses equality, and unchecking removes only the first equal
        // entry from selection.
        ListItem(
            headlineContent = {
                Text(
                    text = song.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            supportingContent = {
                Text(
                    text = song.artists.joinToString { it.name },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            leadingContent = {
                Checkbox(
                    checked = song in selection,
                    onCheckedChange = { if (it) selection += song else selection -= song },
                )
            },
        )
    }
}
