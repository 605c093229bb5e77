// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/**
 * Where to start playing: a song, optionally inside a playlist or a radio ("RDAMVM<videoId>"),
 * at [index] in it.
 */
data class WatchEndpoint(
    val videoId: String? = null,
    val playlistId: String? = null,
    val playlistSetVideoId: String? = null,
    val params: String? = null,
    val index: Int? = null,
)
