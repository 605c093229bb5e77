package nirmal.auric.music.ui.menu

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.Download.STATE_COMPLETED
import androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING
import androidx.media3.exoplayer.offline.Download.STATE_QUEUED
import androidx.media3.exoplayer.offline.Download.STATE_STOPPED
import com.echo.innertube.models.SongItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Merges the download state of each song into one state for the whole set.
 */
class DownloadStateCollector(
    private val songs: List<SongItem>,
    private val downloadState: MutableState<Int>,
) : FlowCollector<Map<String, Download>> {
    override suspend fun emit(value: Map<String, Download>) {
        downloadState.value =
            if (songs.all { value[it.id]?.state == STATE_COMPLETED }) {
                STATE_COMPLETED
            } else if (songs.all {
                    value[it.id]?.state == STATE_QUEUED ||
                        value[it.id]?.state == STATE_DOWNLOADING ||
                        value[it.id]?.state == STATE_COMPLETED
                }
            ) {
                STATE_DOWNLOADING
            } else {
                STATE_STOPPED
            }
    }
}
