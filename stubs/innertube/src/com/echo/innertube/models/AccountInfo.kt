// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/** The signed-in account as the service names it. */
data class AccountInfo(
    val name: String,
    val email: String?,
    val channelHandle: String?,
    val thumbnailUrl: String?,
)
