// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models.response

/** What the player call answers for one song: whether it plays, its streams and its details. */
data class PlayerResponse(
    val playabilityStatus: PlayabilityStatus,
    val streamingData: StreamingData?,
    val videoDetails: VideoDetails?,
) {
    /** [status] is "OK" when the song can be played. */
    data class PlayabilityStatus(
        val status: String,
        val reason: String?,
    )

    data class StreamingData(
        val adaptiveFormats: List<Format>,
        val expiresInSeconds: Int,
    ) {
        /**
         * One stream. [bitrate] is in bits per second, [contentLength] in bytes; [width] and [height]
         * are null for audio.
         */
        data class Format(
            val itag: Int,
            val url: String?,
            val mimeType: String,
            val bitrate: Int,
            val width: Int? = null,
            val height: Int? = null,
            val contentLength: Long?,
            val audioSampleRate: Int?,
            val loudnessDb: Double?,
        )
    }

    /** [lengthSeconds] is a decimal number as text. */
    data class VideoDetails(
        val videoId: String,
        val title: String,
        val author: String,
        val lengthSeconds: String,
    )
}
