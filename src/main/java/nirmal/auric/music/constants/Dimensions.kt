package nirmal.auric.music.constants

import androidx.compose.ui.unit.dp

/** The side of a list row's thumbnail. */
val listThumbnailSize = 48.dp

/** The space on either side of the full player's artwork and controls. */
val playerHorizontalPadding = 32.dp

/** The mini player's height, which the screens leave free above the bottom bar. */
val MiniPlayerHeight = 64.dp

/** Material's navigation bar height: the collapsed player sits on top of it. */
val NavigationBarHeight = 80.dp

/** The width of a tile in a row of tiles. */
val gridItemWidth = 160.dp
