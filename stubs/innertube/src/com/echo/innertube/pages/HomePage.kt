// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.models.YTItem

/** The home feed: rows of items, each of which may open a browse page with more. */
data class HomePage(
    val sections: List<Section>,
) {
    data class Section(
        val title: String,
        val endpoint: BrowseEndpoint?,
        val items: List<YTItem>,
    )
}
