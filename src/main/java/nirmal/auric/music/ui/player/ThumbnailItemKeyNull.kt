package nirmal.auric.music.ui.player

// Default content type: every item maps to null.
val ThumbnailItemKeyNull: (Any?) -> Nothing? = { null }
