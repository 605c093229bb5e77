package nirmal.auric.music.constants

import androidx.compose.ui.unit.dp

/** The side of a list row's thumbnail. */
val listThumbnailSize = 48.dp
