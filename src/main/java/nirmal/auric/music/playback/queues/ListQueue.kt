/*
 * A queue whose whole list is known. With no preload item, the service starts it only after
 * getInitialStatus, and it never loads further pages.
 */
package nirmal.auric.music.playback.queues

import androidx.media3.common.MediaItem

/** A fixed list of songs, played from [startIndex]; it has no further pages. [title] names it, as a playlist's name. */
class ListQueue(
    private val items: List<MediaItem>,
    private val startIndex: Int = 0,
    private val title: String? = null,
) : Queue {
    override val preloadItem = null

    override suspend fun getInitialStatus() = Queue.Status(title = title, items = items, mediaItemIndex = startIndex)

    override fun hasNextPage() = false

    override suspend fun nextPage() = emptyList<MediaItem>()
}
