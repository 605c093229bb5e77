/*
 * Looks up a song's lyrics first in the database, then at LrcLibService, and stores each answer
 * under the song id so later calls read it locally. getLyrics falls back to refetchLyrics, which
 * overwrites the stored row. search lists candidate tracks without storing anything. Failures
 * other than cancellation are reported and turned into null or an empty list.
 */
package nirmal.auric.music.lyrics

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import nirmal.auric.music.api.LrcLibService
import nirmal.auric.music.db.entities.LyricsEntity
import nirmal.auric.music.db.entities.LyricsEntity.Companion.LYRICS_NOT_FOUND
import nirmal.auric.music.di.LyricsHelperEntryPoint
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.utils.NetworkConnectivityObserver
import nirmal.auric.music.utils.reportException

/**
 * Finds a song's lyrics and keeps them in the `lyrics` table. No request goes out while the
 * device is offline.
 */
@Singleton
class LyricsHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkConnectivity: NetworkConnectivityObserver,
) {
    /** Reached through the entry point: the generated factory hands the helper no database. */
    private val database by lazy {
        // Lazy, so the entry point is read on first use rather than when the helper is built.
        EntryPointAccessors.fromApplication(context, LyricsHelperEntryPoint::class.java).database()
    }

    /**
     * The song's stored lyrics; else the provider's, stored for the next time. Null when nothing
     * is stored and the device is offline or the provider cannot be reached.
     */
    suspend fun getLyrics(mediaMetadata: MediaMetadata): String? =
        withContext(Dispatchers.IO) {
            // first() takes the flow's current row once. A stored LYRICS_NOT_FOUND is a non-null
            // string, so a song once found without lyrics gets the marker back and is not asked
            // for again.
            database.lyrics(mediaMetadata.id).first()?.lyrics ?: refetchLyrics(mediaMetadata)
        }

    /** Asks the provider again and stores its answer over the stored one; null as for [getLyrics]. */
    suspend fun refetchLyrics(mediaMetadata: MediaMetadata): String? =
        withContext(Dispatchers.IO) {
            if (!networkConnectivity.isCurrentlyConnected()) return@withContext null
            try {
                // The duration goes in seconds as MediaMetadata holds it, -1 when unknown. When
                // the provider answers without lyrics, the LYRICS_NOT_FOUND marker is stored and
                // returned instead of null.
                val track = LrcLibService.get(
                    trackName = mediaMetadata.title,
                    artistName = mediaMetadata.artists.joinToString { it.name },
                    albumName = mediaMetadata.album?.title,
                    duration = mediaMetadata.duration,
                )
                (track?.lyrics ?: LYRICS_NOT_FOUND).also { database.upsert(LyricsEntity(mediaMetadata.id, it)) }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the caller still cancels this work and is not
                // reported as a failure.
                throw e
            } catch (e: Exception) {
                reportException(e)
                null
            }
        }

    /** The provider's songs with lyrics that match [title] and [artist]; none offline or on a failure. */
    suspend fun search(
        title: String,
        artist: String,
    ): List<LrcLibService.Track> {
        if (!networkConnectivity.isCurrentlyConnected()) return emptyList()
        return try {
            LrcLibService.search(title, artist).filter { it.lyrics != null }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportException(e)
            emptyList()
        }
    }
}
