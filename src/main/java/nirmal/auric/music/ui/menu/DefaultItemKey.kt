package nirmal.auric.music.ui.menu

/**
 * Gives null for every item, so no item gets a key of its own.
 */
object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
