// Stand-in for the client library's search page (com.echo.innertube); see YouTube.kt.
package com.echo.innertube.pages

import com.echo.innertube.models.YTItem

data class SearchResult(
    val items: List<YTItem>,
    val continuation: String?,
)
