// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint

/**
 * One page of a watch queue. [currentIndex] is the position of the playing song in [items] (first
 * page only); [continuation] fetches the next page and is null on the last one; [endpoint] is the
 * endpoint to use for the rest of the queue.
 */
data class NextResult(
    val title: String?,
    val items: List<SongItem>,
    val currentIndex: Int?,
    val continuation: String?,
    val endpoint: WatchEndpoint,
)
