package nirmal.auric.music.recognition

import javax.inject.Inject

/**
 * Identifies the song that the microphone hears.
 */
class ShazamRepository @Inject constructor()
