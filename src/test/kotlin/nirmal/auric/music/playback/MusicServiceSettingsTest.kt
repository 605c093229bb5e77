/*
 * Checks that preference changes in the app's data store reach a running music service's player,
 * and that the player volume is written back and read by the next service. The service is built
 * directly with Robolectric rather than through a host rule. Each instance is destroyed in a
 * finally before the next one is created, so only one is alive at a time.
 */
package nirmal.auric.music.playback

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.echo.innertube.YouTube
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.App
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.audioNormalizationKey
import nirmal.auric.music.constants.playerVolumeKey
import nirmal.auric.music.constants.skipSilenceKey
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicServiceSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun settingsReachThePlayerAndTheVolumeIsKept() {
        val first = Robolectric.buildService(MusicService::class.java).create()
        val service = first.get()
        try {
            // Skip-silence starts off and turns on only after the preference is written.
            assertFalse(service.player.skipSilenceEnabled)
            runBlocking { app.dataStore.edit { it[skipSilenceKey] = true } }
            awaitUntil { service.player.skipSilenceEnabled }

            // The catalog gives this song a loudness of -4.1 dB: normalization raises it by 4.1 dB.
            val song = runBlocking { YouTube.next(WatchEndpoint(videoId = "song0000003")).getOrThrow().items.first() }
            service.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
            awaitUntil { service.loudnessEnhancer?.enabled == true }
            // The gain is kept in hundredths of a decibel: the -4.1 dB loudness is raised by 4.1
            // dB, and 4.1 × 100 = 410.
            assertEquals(410f, service.loudnessEnhancer!!.targetGain)
            runBlocking { app.dataStore.edit { it[audioNormalizationKey] = false } }
            awaitUntil { service.loudnessEnhancer?.enabled == false }

            service.player.volume = 0.4f
            // Setting the volume on the player saves it to the data store; 1f is what get returns
            // when the key is absent.
            awaitUntil { runBlocking { app.dataStore.get(playerVolumeKey, 1f) } == 0.4f }
        } finally {
            first.destroy()
        }

        val second = Robolectric.buildService(MusicService::class.java).create()
        try {
            // A new service created after the first is destroyed must start at the saved 0.4,
            // which shows the stored volume is read at start.
            awaitUntil { second.get().player.volume == 0.4f }
        } finally {
            second.destroy()
        }
    }
}
