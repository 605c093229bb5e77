package nirmal.auric.music.ui.menu

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.Download.STATE_COMPLETED
import androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING
import androidx.media3.exoplayer.offline.Download.STATE_QUEUED
import androidx.media3.exoplayer.offline.Download.STATE_STOPPED
import kotlinx.coroutines.flow.FlowCollector

/**
 * Merges the download state of each song into one state for the whole set; no songs are not
 * downloaded. The songs are named by their ids, so that stored and streamed songs share it.
 */
class DownloadStateCollector(
    private val songs: List<String>,
    private val downloadState: MutableState<Int>,
) : FlowCollector<Map<String, Download>> {
    override suspend fun emit(value: Map<String, Download>) {
        downloadState.value =
            if (songs.isEmpty()) {
                STATE_STOPPED
            } else if (songs.all { value[it]?.state == STATE_COMPLETED }) {
                STATE_COMPLETED
            } else if (songs.all {
                    value[it]?.state == STATE_QUEUED ||
                        value[it]?.state == STATE_DOWNLOADING ||
                        value[it]?.state == STATE_COMPLETED
                }
            ) {
                STATE_DOWNLOADING
            } else {
                STATE_STOPPED
            }
    }
}
