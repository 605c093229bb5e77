/*
 * Gives a content-type function that returns null for every item.
 */
package nirmal.auric.music.ui.menu

fun NullContentType(): (item: Any?) -> Nothing? = { null }
