// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.YTItem

/** A page of the signed-in account's library; [continuation] is null when [items] is complete. */
data class LibraryPage(
    val items: List<YTItem>,
    val continuation: String?,
)
