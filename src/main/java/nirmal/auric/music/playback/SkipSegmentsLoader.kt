package nirmal.auric.music.playback

import kotlinx.coroutines.flow.MutableStateFlow
import nirmal.auric.music.api.SponsorBlockService
import nirmal.auric.music.models.MediaMetadata

// Clears the skip segments when disabled or nothing is playing, otherwise loads them for the current item
internal class SkipSegmentsLoader(
    private val currentSkipSegments: MutableStateFlow<List<SponsorBlockService.Segment>>,
) : suspend (Pair<MediaMetadata?, Boolean>) -> Unit {
    override suspend fun invoke(pair: Pair<MediaMetadata?, Boolean>) {
        val (metadata, enabled) = pair
        // A disabled flag or null metadata is enough on its own to clear.
        if (!enabled || metadata == null) {
            currentSkipSegments.value = emptyList()
        } else {
            // Old segments remain until the fetch returns, and if it throws they are left
            // unchanged.
            currentSkipSegments.value = SponsorBlockService.getSkipSegments(metadata.id)
        }
    }
}
