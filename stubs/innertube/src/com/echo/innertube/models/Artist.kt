// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/** A credited artist; [id] is null for an author that has no artist page. */
data class Artist(
    val name: String,
    val id: String?,
)

data class Album(
    val name: String,
    val id: String,
)
