// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.YTItem

/** What the service suggests for a query being typed: queries that complete it and items it finds. */
data class SearchSuggestions(
    val queries: List<String>,
    val recommendedItems: List<YTItem>,
)

/** A query's first answer: a few items of each kind, each kind under its title. */
data class SearchSummaryPage(
    val summaries: List<SearchSummary>,
)

data class SearchSummary(
    val title: String,
    val items: List<YTItem>,
)

/** A page of a search with a filter; [continuation] gives the next page, null on the last one. */
data class SearchResult(
    val items: List<YTItem>,
    val continuation: String?,
)
