package nirmal.auric.music.playback

import androidx.datastore.preferences.core.MutablePreferences
import nirmal.auric.music.constants.playerVolumeKey

// Stores the given player volume in the preferences
internal class PlayerVolumeUpdate(
    private val volume: Float,
) : suspend (MutablePreferences) -> Unit {
    /**
     * Matches the DataStore edit block signature, and the volume is written unchanged, without
     * clamping.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[playerVolumeKey] = volume
    }
}
