/*
 * Sends recorded samples to the recognition service and reads its answer. The samples are packed
 * as raw little-endian 16-bit PCM and POSTed to baseUrl with the sample rate in the query, and the
 * JSON reply becomes a Track. The work runs on IO inside runCatching, so network and parsing
 * errors come back as a failed Result.
 */
package nirmal.auric.music.recognition

import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Identifies the song that the microphone hears: the client of the recognition service, which
 * matches a few seconds of sound against the songs it knows.
 */
class ShazamRepository @Inject constructor() {
    /**
     * The track that [samples] (16-bit mono at [sampleRate] Hz) are from; null when the service
     * finds none (HTTP 404). Any other failure is a failed result.
     */
    suspend fun recognize(
        samples: ShortArray,
        sampleRate: Int,
    ): Result<Track?> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Two bytes per sample: 132,300 samples make a 264,600-byte body.
                val body = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                samples.forEach { body.putShort(it) }
                val connection = URL("$baseUrl/discovery/recognize?samplerate=$sampleRate").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/octet-stream")
                    connection.outputStream.use { it.write(body.array()) }
                    // Only 200 and 404 count as answers; any other code fails the result, with the
                    // code in its message.
                    when (val code = connection.responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            // A missing track, title or subtitle throws and fails the result;
                            // images is optional, and without it the cover is null.
                            val track = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getJSONObject("track")
                            Track(
                                title = track.getString("title"),
                                artist = track.getString("subtitle"),
                                coverArt = track.optJSONObject("images")?.optString("coverart"),
                            )
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> null
                        else -> error("Recognition service answered $code")
                    }
                } finally {
                    // The connection is closed whether the exchange succeeds or throws.
                    connection.disconnect()
                }
            }
        }

    companion object {
        /** The service's address; the `auric.recognition.url` system property sets it. */
        var baseUrl: String = System.getProperty("auric.recognition.url") ?: "http://localhost:8386"
    }
}
