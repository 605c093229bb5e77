// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.PlaylistItem
import com.echo.innertube.models.SongItem

/** A playlist with its songs; [continuation] is null when [songs] is complete. */
data class PlaylistPage(
    val playlist: PlaylistItem,
    val songs: List<SongItem>,
    val continuation: String?,
)
