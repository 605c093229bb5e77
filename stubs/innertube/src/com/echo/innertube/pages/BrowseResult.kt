// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.YTItem

/** A browse page: an optional title and its titled sections. */
data class BrowseResult(
    val title: String?,
    val items: List<Item>,
) {
    data class Item(
        val title: String?,
        val items: List<YTItem>,
    )

    /**
     * When [enabled], drops explicit items from every section and then the sections left empty;
     * otherwise returns this page as it is.
     */
    fun filterExplicit(enabled: Boolean = true): BrowseResult =
        if (enabled) {
            copy(
                items = items
                    .map { section -> section.copy(items = section.items.filterNot { it.explicit }) }
                    .filter { section -> section.items.isNotEmpty() },
            )
        } else {
            this
        }
}
