package nirmal.auric.music.ui.player

// Default content type: every item maps to null.
val ThumbnailItemContentTypeNull: (Any?) -> Nothing? = { null }
