/*
 * The foreground service that runs DownloadUtil's shared DownloadManager and shows its progress on
 * the download notification channel.
 */
package nirmal.auric.music.playback

import android.app.Notification
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nirmal.auric.music.R

/**
 * Uses notification id 1, the default update interval, a channel named from R.string.downloading
 * and no channel description (0).
 */
@AndroidEntryPoint
class ExoDownloadService :
    Hilt_ExoDownloadService(
        NOTIFICATION_ID,
        DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        CHANNEL_ID,
        R.string.downloading,
        0,
    ) {
    /**
     * Set by injection in onCreate, before the base class starts and calls getDownloadManager.
     */
    @Inject
    lateinit var downloadUtil: DownloadUtil

    override fun getDownloadManager(): DownloadManager = downloadUtil.downloadManager

    /**
     * With no scheduler, the system does not restart the service to resume downloads once their
     * requirements are met.
     */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int,
    ): Notification =
        DownloadNotificationHelper(this, CHANNEL_ID).buildProgressNotification(
            this,
            R.drawable.download,
            null,
            null,
            downloads,
            notMetRequirements,
        )

    companion object {
        const val CHANNEL_ID = "download"
        const val NOTIFICATION_ID = 1
    }
}
