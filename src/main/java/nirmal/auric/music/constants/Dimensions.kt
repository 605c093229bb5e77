package nirmal.auric.music.constants

import androidx.compose.ui.unit.dp

/** The side of a list row's thumbnail. */
val listThumbnailSize = 48.dp

/** The width of a tile in a row of tiles. */
val gridItemWidth = 160.dp
