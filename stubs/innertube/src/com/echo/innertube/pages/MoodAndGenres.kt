// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.BrowseEndpoint

/** A group of moods or genres, each opening a browse page. */
data class MoodAndGenres(
    val title: String,
    val items: List<Item>,
) {
    /** [stripeColor] is an ARGB color. */
    data class Item(
        val title: String,
        val stripeColor: Long,
        val endpoint: BrowseEndpoint,
    )
}
