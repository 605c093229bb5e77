// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/** A browse page to open with YouTube.browse. */
data class BrowseEndpoint(
    val browseId: String,
    val params: String? = null,
)
