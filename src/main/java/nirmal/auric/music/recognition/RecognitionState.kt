/*
 * The recognized track and the states the recognition screen moves through: Idle, Listening, then
 * Success, NotFound or Error.
 */
package nirmal.auric.music.recognition

/** A song that the recognition service named. */
data class Track(
    val title: String,
    val artist: String,
    val coverArt: String?,
)

/** Where a recognition stands. */
sealed interface RecognitionState {
    /**
     * Nothing is running, either before a start or after stopListening.
     */
    data object Idle : RecognitionState

    /** The microphone records. */
    data object Listening : RecognitionState

    data class Success(val track: Track) : RecognitionState

    data object NotFound : RecognitionState

    data class Error(val message: String) : RecognitionState
}
