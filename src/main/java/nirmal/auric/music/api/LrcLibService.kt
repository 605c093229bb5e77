/*
 * Fetches lyrics over HTTP: get and search build their parameters, and request sends them on the
 * IO dispatcher and returns the body or null. get parses one JSON object and search parses an
 * array, each entry becoming a Track through toTrack. Any status other than 200 or 404 throws, and
 * the connection is closed in every case. baseUrl is read once from the system property and can be
 * reassigned at run time.
 */
package nirmal.auric.music.api

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client of the lyrics provider, which answers LRCLIB's API: the lyrics of a song found by its
 * title, artist, album and length, or the songs a search finds.
 */
object LrcLibService {
    /** The provider's address; the `auric.lrclib.url` system property sets it. */
    var baseUrl: String = System.getProperty("auric.lrclib.url") ?: "http://localhost:8380"

    /** A song the provider knows, [duration] in seconds, with its lyrics as LRC and as plain text. */
    data class Track(
        val trackName: String,
        val artistName: String,
        val duration: Double,
        val plainLyrics: String?,
        val syncedLyrics: String?,
    ) {
        /** The synced lyrics if there are some, else the plain ones; null for an instrumental. */
        val lyrics: String?
            get() = syncedLyrics?.takeIf { it.isNotBlank() } ?: plainLyrics?.takeIf { it.isNotBlank() }
    }

    /** The song that matches; null when the provider knows none (HTTP 404). Any other failure throws. */
    suspend fun get(
        trackName: String,
        artistName: String,
        albumName: String?,
        duration: Int,
    ): Track? =
        request(
            "/api/get",
            "track_name" to trackName,
            "artist_name" to artistName,
            "album_name" to albumName,
            "duration" to duration.takeIf { it > 0 }?.toString(),
        )?.let { JSONObject(it).toTrack() }

    /** The songs whose title matches [trackName], by [artistName] if it is given. */
    suspend fun search(
        trackName: String,
        artistName: String?,
    ): List<Track> =
        request("/api/search", "track_name" to trackName, "artist_name" to artistName?.takeIf { it.isNotBlank() })
            ?.let { text -> JSONArray(text).let { array -> List(array.length()) { array.getJSONObject(it).toTrack() } } }
            .orEmpty()

    /** The body of the answer to [path] with the non-null [params]; null on HTTP 404. */
    private suspend fun request(
        path: String,
        vararg params: Pair<String, String?>,
    ): String? =
        withContext(Dispatchers.IO) {
            // Null parameters are left out, not sent empty; for example, get with albumName null
            // and duration 0 sends only track_name and artist_name. Each value is URL-encoded as
            // UTF-8.
            val query = params.filter { it.second != null }
                .joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value, "UTF-8") }
            // baseUrl and path are joined as given, so a baseUrl ending in a slash would double
            // the slash before the path.
            val connection = URL("$baseUrl$path?$query").openConnection() as HttpURLConnection
            try {
                when (val code = connection.responseCode) {
                    // Only 200 reads the body; use closes the reader once the whole text has been
                    // read.
                    HttpURLConnection.HTTP_OK -> connection.inputStream.bufferedReader().use { it.readText() }
                    // 404 means the provider has no match: get returns it as null, and search
                    // turns it into an empty list through orEmpty.
                    HttpURLConnection.HTTP_NOT_FOUND -> null
                    else -> throw IllegalStateException("Lyrics provider answered $code for $path?$query")
                }
            } finally {
                // The connection is closed on success, on 404 and when the status check or the
                // reading throws.
                connection.disconnect()
            }
        }

    /**
     * trackName and artistName are required, and getString throws when either is missing. A
     * missing duration becomes 0.0. A JSON null in either lyrics field becomes a Kotlin null, not
     * the four-letter string that getString would give for it.
     */
    private fun JSONObject.toTrack() =
        Track(
            trackName = getString("trackName"),
            artistName = getString("artistName"),
            duration = optDouble("duration", 0.0),
            plainLyrics = if (isNull("plainLyrics")) null else getString("plainLyrics"),
            syncedLyrics = if (isNull("syncedLyrics")) null else getString("syncedLyrics"),
        )
}
