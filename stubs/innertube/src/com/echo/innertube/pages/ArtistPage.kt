// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.models.YTItem

/** An artist's page: its titled sections of songs, albums, playlists or artists. */
data class ArtistPage(
    val artist: ArtistItem,
    val sections: List<ArtistSection>,
)

/** A section of an artist's page; YouTube.artistItems([moreEndpoint]) pages through all of it. */
data class ArtistSection(
    val title: String,
    val items: List<YTItem>,
    val moreEndpoint: BrowseEndpoint?,
)

/** The first page of an artist's section; [continuation] is null on the last page. */
data class ArtistItemsPage(
    val title: String,
    val items: List<YTItem>,
    val continuation: String?,
)

/** A further page of an artist's section, from YouTube.artistItemsContinuation. */
data class ArtistItemsContinuationPage(
    val items: List<YTItem>,
    val continuation: String?,
)
