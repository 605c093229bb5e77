package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import nirmal.auric.music.ui.player.VideoPlayerActivity.VideoQuality

/**
 * Loads the best available video quality and starts playback.
 *
 * Qualities are deduplicated by height and sorted from highest to lowest.
 *
 * Selection priority:
 * 1. 720p if available
 * 2. Highest available quality as fallback
 *
 * @param qualities List of all available qualities to choose from
 * @param startPosition Playback position to resume at
 * @param lastError Error message from previous attempts (for error display)
 * @param availableQualities State to update with the sorted quality list
 * @param selectedQuality State to update with the chosen quality
 * @param activity Video player activity for loading the video stream
 * @param isLoading Loading state toggle
 * @param errorMessage Error state to display if loading fails
 */
suspend fun loadBestQuality(
    qualities: List<VideoQuality>,
    startPosition: Long,
    lastError: String?,
    availableQualities: MutableState<List<VideoQuality>>,
    selectedQuality: MutableState<VideoQuality?>,
    activity: VideoPlayerActivity,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    if (qualities.isNotEmpty()) {
        // distinctBy keeps the first entry for each height in input order; later entries with the
        // same height are dropped.
        val uniqueQualities = qualities
            .distinctBy { it.height }
            .sortedByDescending { it.height }

        availableQualities.value = uniqueQualities
        // 720 wins even when taller heights exist; otherwise the first entry, which is the
        // tallest, is used. E.g. heights [1080, 720, 480] pick 720, and [1080, 480] pick 1080.
        val defaultQuality = uniqueQualities.firstOrNull { it.height == 720 }
            ?: uniqueQualities.firstOrNull()

        if (defaultQuality != null) {
            selectedQuality.value = defaultQuality
            activity.loadVideo(defaultQuality.url, defaultQuality.audioUrl, startPosition)
            isLoading.value = false
        } else {
            errorMessage.value = "No video formats available"
            isLoading.value = false
        }
    } else {
        // A message saved from earlier attempts takes priority over the generic text.
        errorMessage.value = lastError ?: "No video stream found"
        isLoading.value = false
    }
}
