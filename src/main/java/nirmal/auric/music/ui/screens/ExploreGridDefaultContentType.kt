package nirmal.auric.music.ui.screens

// Default per-item function of the mood grid: always yields null
object ExploreGridDefaultContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means the result can only ever be null, for any input.
     */
    override fun invoke(it: Any?): Nothing? = null
}
