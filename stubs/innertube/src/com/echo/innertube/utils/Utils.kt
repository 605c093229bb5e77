// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.utils

import com.echo.innertube.pages.PlaylistPage

/**
 * The page with all of the playlist's songs. The stand-in's playlist pages are complete already,
 * so this only clears the continuation.
 */
suspend fun Result<PlaylistPage>.completedLibrary(): Result<PlaylistPage> =
    map { page -> page.copy(continuation = null) }
