package nirmal.auric.music.ui.player

import com.echo.innertube.YouTube
import com.echo.innertube.models.YouTubeClient
import com.echo.innertube.models.response.PlayerResponse
import timber.log.Timber

/**
 * Attempts to fetch video data from a specific YouTube client.
 *
 * @param client The YouTube client to try
 * @param videoId YouTube video ID
 * @return Pair of client and result (success or failure)
 */
suspend fun fetchPlayerResponse(
    client: YouTubeClient,
    videoId: String
): Pair<YouTubeClient, Result<PlayerResponse>> {
    // Exceptions become a failure Result paired with the client, so callers can tell which client
    // failed and try another.
    return try {
        Timber.d("VideoPlayer: Requesting from ${client.clientName}")
        client to YouTube.player(videoId, client = client)
    } catch (e: Exception) {
        Timber.e("VideoPlayer: Error with ${client.clientName}: ${e.message}")
        client to Result.failure(e)
    }
}
