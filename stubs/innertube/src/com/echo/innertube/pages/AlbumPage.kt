// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.SongItem

/** An album with its songs in album order. */
data class AlbumPage(
    val album: AlbumItem,
    val songs: List<SongItem>,
)
