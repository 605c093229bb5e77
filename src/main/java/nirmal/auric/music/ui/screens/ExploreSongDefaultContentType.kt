package nirmal.auric.music.ui.screens

// Default per-item function of the song row: always yields null
object ExploreSongDefaultContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means the result can only ever be null, for any input.
     */
    override fun invoke(it: Any?): Nothing? = null
}
