package nirmal.auric.music.playback

import nirmal.auric.music.models.MediaMetadata

internal class PairMetadataFlagTwo : suspend (MediaMetadata?, Boolean) -> Pair<MediaMetadata?, Boolean> {
    /**
     * This pairs values the same way as PairMetadataFlagOne, and null metadata is kept rather than
     * filtered out.
     */
    override suspend fun invoke(metadata: MediaMetadata?, enabled: Boolean): Pair<MediaMetadata?, Boolean> {
        return Pair(metadata, enabled)
    }
}
