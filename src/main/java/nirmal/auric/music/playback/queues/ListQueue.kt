package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem

/** A fixed list of songs, played from the first; it has no further pages. */
class ListQueue(
    private val items: List<MediaItem>,
) : Queue {
    override val preloadItem = null

    override suspend fun getInitialStatus() = Queue.Status(title = null, items = items, mediaItemIndex = 0)

    override fun hasNextPage() = false

    override suspend fun nextPage() = emptyList<MediaItem>()
}
