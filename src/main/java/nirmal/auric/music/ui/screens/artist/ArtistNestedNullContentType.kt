package nirmal.auric.music.ui.screens.artist

// Default content type for lazy list items: always null.
object ArtistNestedNullContentType : (Any?) -> Any? {
    /**
     * A single shared object returning Nothing?, which still satisfies the Any? result.
     */
    override fun invoke(item: Any?): Nothing? =
        null
}
