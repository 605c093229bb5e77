/*
 * Turns the program's MediaMetadata into media3 items and reads it back. toMediaItem stores the
 * MediaMetadata object itself as the item's tag, and metadata recovers it with a checked cast. The
 * title, joined artist names, album and artwork are also copied into media3's own metadata.
 */
package nirmal.auric.music.extensions

import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import com.echo.innertube.models.SongItem
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.models.toMediaMetadata

/** The program's metadata of the song this item plays; null for items made elsewhere. */
val MediaItem.metadata: MediaMetadata?
    get() = localConfiguration?.tag as? MediaMetadata

/**
 * An item whose uri and cache key are the song's id: MusicService resolves the stream when it
 * reads the item.
 */
fun MediaMetadata.toMediaItem(): MediaItem =
    MediaItem.Builder()
        .setMediaId(id)
        .setUri(id)
        .setCustomCacheKey(id)
        .setTag(this)
        .setMediaMetadata(
            androidx.media3.common.MediaMetadata.Builder()
                .setTitle(title)
                .setArtist(artists.joinToString { it.name })
                .setAlbumTitle(album?.title)
                .setArtworkUri(thumbnailUrl?.toUri())
                .setIsBrowsable(false)
                .setIsPlayable(true)
                .build(),
        )
        .build()

/**
 * Goes through MediaMetadata, so an item built from a search result carries the same tag and ids
 * as one built from stored metadata.
 */
fun SongItem.toMediaItem(): MediaItem = toMediaMetadata().toMediaItem()
