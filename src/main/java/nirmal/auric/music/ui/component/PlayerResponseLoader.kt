/*
 * Fetches the track's player response with the ANDROID_VR_NO_AUTH client, stores it in the shared
 * state, then clears the loading flag.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.MutableState
import com.echo.innertube.YouTube
import com.echo.innertube.models.YouTubeClient
import com.echo.innertube.models.response.PlayerResponse
import nirmal.auric.music.models.MediaMetadata

internal suspend fun loadPlayerResponse(
    mediaMetadata: MediaMetadata,
    playerResponse: MutableState<PlayerResponse?>,
    isLoading: MutableState<Boolean>
) {
    // getOrNull stores a failed request as null, so the loading flag still clears and no exception
    // is thrown.
    playerResponse.value = YouTube.player(mediaMetadata.id, client = YouTubeClient.ANDROID_VR_NO_AUTH).getOrNull()
    isLoading.value = false
}
