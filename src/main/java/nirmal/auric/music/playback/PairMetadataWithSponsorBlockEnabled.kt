/*
 * The combine transform that pairs the current metadata with the skip-segments setting into one
 * value for MusicService.
 */
package nirmal.auric.music.playback

import nirmal.auric.music.models.MediaMetadata

internal class PairMetadataWithSponsorBlockEnabled : suspend (MediaMetadata?, Boolean) -> Pair<MediaMetadata?, Boolean> {
    /**
     * Combines the latest metadata and flag into one value, and null metadata passes through.
     */
    override suspend fun invoke(metadata: MediaMetadata?, enabled: Boolean): Pair<MediaMetadata?, Boolean> {
        return Pair(metadata, enabled)
    }
}
