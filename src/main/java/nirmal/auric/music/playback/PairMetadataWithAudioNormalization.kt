/*
 * The combine transform that pairs the current metadata with the audio normalization setting, so
 * MusicService can compare and destructure both.
 */
package nirmal.auric.music.playback

import nirmal.auric.music.models.MediaMetadata

internal class PairMetadataWithAudioNormalization : suspend (MediaMetadata?, Boolean) -> Pair<MediaMetadata?, Boolean> {
    /**
     * This pairs values the same way as PairMetadataWithSponsorBlockEnabled, and null metadata is
     * kept rather than filtered out.
     */
    override suspend fun invoke(metadata: MediaMetadata?, enabled: Boolean): Pair<MediaMetadata?, Boolean> {
        return Pair(metadata, enabled)
    }
}
