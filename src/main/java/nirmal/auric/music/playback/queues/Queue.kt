/*
 * The contract that MusicService pages through. It plays the preload item if there is one, then
 * the initial status's items at mediaItemIndex and position, then calls nextPage while hasNextPage
 * holds.
 */
package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem
import nirmal.auric.music.models.MediaMetadata

/**
 * What MusicService plays: a first page of items, and further pages while [hasNextPage].
 */
interface Queue {
    /** Played at once, before the first page arrives. */
    val preloadItem: MediaMetadata?

    suspend fun getInitialStatus(): Status

    fun hasNextPage(): Boolean

    suspend fun nextPage(): List<MediaItem>

    data class Status(
        val title: String?,
        val items: List<MediaItem>,
        val mediaItemIndex: Int,
        val position: Long = 0L,
    )
}
