/*
 * A content-type function that returns null for every item, so no item gets its own type.
 */
package nirmal.auric.music.ui.screens

object HomeArtistReleaseNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
