/*
 * Asks the segment service which parts of a video to skip. getSkipSegments sends the video id and
 * the fixed category list on the IO dispatcher, then turns each returned object into a Segment
 * from its category and its two-number segment array. A 404 yields an empty list, any other status
 * than 200 throws, and the connection is closed either way.
 */
package nirmal.auric.music.api

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Client of the segment service, which lists the parts of a video (sponsor messages, intros,
 * silences) that listeners marked as skippable.
 */
object SponsorBlockService {
    /** The service's address; the `auric.sponsorblock.url` system property sets it. */
    var baseUrl: String = System.getProperty("auric.sponsorblock.url") ?: "http://localhost:8378"

    /** The categories of segment that playback skips. */
    private val categories = listOf("sponsor", "selfpromo", "interaction", "intro", "outro", "music_offtopic")

    /** A skippable part of a song, [start] and [end] in seconds. */
    data class Segment(
        val category: String,
        val start: Double,
        val end: Double,
    )

    /**
     * The segments listed for [videoId]; none when the service knows the video not (HTTP 404).
     * Any other failure throws.
     */
    suspend fun getSkipSegments(videoId: String): List<Segment> =
        withContext(Dispatchers.IO) {
            // The categories go as a single parameter holding one URL-encoded JSON array, for
            // example ["sponsor","selfpromo",...], not as repeated parameters.
            val query = "videoID=" + URLEncoder.encode(videoId, "UTF-8") +
                "&categories=" + URLEncoder.encode(JSONArray(categories).toString(), "UTF-8")
            val connection = URL("$baseUrl/api/skipSegments?$query").openConnection() as HttpURLConnection
            try {
                when (val code = connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val segments = JSONArray(connection.inputStream.bufferedReader().use { it.readText() })
                        List(segments.length()) { index ->
                            val segment = segments.getJSONObject(index)
                            // Element 0 is the start and element 1 the end, for example [12.5,
                            // 30.0] gives start 12.5 and end 30.0; a shorter array makes getDouble
                            // throw.
                            val bounds = segment.getJSONArray("segment")
                            Segment(
                                category = segment.getString("category"),
                                start = bounds.getDouble(0),
                                end = bounds.getDouble(1),
                            )
                        }
                    }
                    // An unknown video gives the caller the same empty list as a video with no
                    // segments.
                    HttpURLConnection.HTTP_NOT_FOUND -> emptyList()
                    else -> throw IllegalStateException("Segment service answered $code for $videoId")
                }
            } finally {
                // Closed on success, on 404 and when parsing or the status check throws.
                connection.disconnect()
            }
        }
}
