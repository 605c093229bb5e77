package nirmal.auric.music.ui.menu

/**
 * Provides a content type for a LazyColumn item at a given index.
 *
 * @param contentTypeProvider Maps an item to its content type.
 * @param items The list of items.
 * @return A function that takes an index and returns a content type identifier for the item at that index.
 */
fun ItemContentTypeProvider(
    contentTypeProvider: (Any) -> Any?,
    items: List<Any>
): (index: Int) -> Any? = { index ->
    items[index].let(contentTypeProvider)
}
