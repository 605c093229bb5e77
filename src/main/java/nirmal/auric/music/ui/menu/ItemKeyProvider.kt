package nirmal.auric.music.ui.menu

/**
 * Provides a key for a LazyColumn item at a given index.
 *
 * @param keyProvider Maps an item to its key.
 * @param items The list of items.
 * @return A function that takes an index and returns a unique key for the item at that index.
 */
fun ItemKeyProvider(
    keyProvider: (Any) -> Any,
    items: List<Any>
): (index: Int) -> Any = { index ->
    items[index].let(keyProvider)
}
