/*
 * A content-type function that gives null for every list item.
 */
package nirmal.auric.music.ui.menu

/**
 * Gives null for every item, so all items share one content type.
 */
object DefaultContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
