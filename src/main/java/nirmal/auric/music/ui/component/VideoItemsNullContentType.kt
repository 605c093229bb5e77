/*
 * Content-type function that returns null for any item, so all rows share one type.
 */
package nirmal.auric.music.ui.component

internal object VideoItemsNullContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
