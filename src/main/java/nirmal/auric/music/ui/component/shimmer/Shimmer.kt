/*
 * Draws static loading placeholders. Every shape is a TextPlaceholder: a faint rounded rectangle
 * in the surface's text colour at 10% alpha, sized by the modifier it gets. The tile and row
 * placeholders arrange these to match real items through the shared gridItemWidth and
 * listThumbnailSize. ShimmerHost is only a Column that stacks them.
 */
package nirmal.auric.music.ui.component.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.constants.listThumbnailSize

// The grey shapes that stand for what is still loading.

/** Holds placeholders. */
@Composable
fun ShimmerHost(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) = Column(modifier = modifier, content = content)

/** A line of text still loading. */
@Composable
fun TextPlaceholder(
    modifier: Modifier = Modifier,
    height: Dp = 16.dp,
) = Spacer(
    modifier
        .height(height)
        .clip(RoundedCornerShape(4.dp))
        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)),
)

/**
 * A tile still loading: its thumbnail over its title and subtitle, wider on a tablet; with
 * [showLikedAndDownloaded] the subtitle leaves room for the badges.
 */
@Composable
fun GridItemPlaceHolder(
    modifier: Modifier = Modifier,
    isTablet: Boolean = false,
    showLikedAndDownloaded: Boolean = false,
) = Column(modifier.padding(12.dp).width(if (isTablet) gridItemWidth * 1.5f else gridItemWidth)) {
    // The thumbnail is square at the column's full width, which is gridItemWidth, or 1.5 times
    // that on a tablet.
    TextPlaceholder(Modifier.fillMaxWidth().aspectRatio(1f))
    TextPlaceholder(Modifier.padding(top = 6.dp).fillMaxWidth())
    // The subtitle takes 60% of the width and is pushed 40 dp to the right when the badges are
    // shown.
    TextPlaceholder(Modifier.padding(top = 4.dp, start = if (showLikedAndDownloaded) 40.dp else 0.dp).fillMaxWidth(0.6f))
}

/** A list row still loading: its thumbnail beside its title and subtitle. */
@Composable
fun ListItemPlaceHolder(modifier: Modifier = Modifier) = Row(modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
    // size comes first and wins, and height is passed as the same value, so the shape stays a
    // listThumbnailSize square.
    TextPlaceholder(Modifier.size(listThumbnailSize), height = listThumbnailSize)
    // weight(1f) gives the text column all the width left after the thumbnail and its 12 dp gap.
    Column(Modifier.padding(start = 12.dp).weight(1f)) {
        TextPlaceholder(Modifier.fillMaxWidth(0.7f))
        TextPlaceholder(Modifier.padding(top = 6.dp).fillMaxWidth(0.4f))
    }
}
