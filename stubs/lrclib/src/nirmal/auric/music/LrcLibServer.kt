// Stand-in for the lyrics provider that LyricsHelper asks (LRCLIB's API): a small HTTP server on
// this machine that answers /api/get and /api/search from stubs/lrclib/resources/lrclib/lyrics.json.
package nirmal.auric.music

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger
import nirmal.auric.music.api.LrcLibService
import org.json.JSONArray
import org.json.JSONObject

object LrcLibServer {
    private val tracks: List<JSONObject> by lazy {
        val array = JSONArray(LrcLibServer::class.java.getResource("/lrclib/lyrics.json")!!.readText())
        List(array.length()) { array.getJSONObject(it) }
    }

    private var server: HttpServer? = null

    /** The requests answered since the server started. */
    val requests = AtomicInteger()

    /** Starts the server, once, at the port of LrcLibService's address. */
    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        requests.set(0)
        server =
            HttpServer.create(InetSocketAddress("localhost", URI(LrcLibService.baseUrl).port), 0).apply {
                // A song matches by its title and artist, and by its length within 2 s when one is asked.
                createContext("/api/get") { exchange ->
                    val query = exchange.query()
                    val duration = query["duration"]?.toDouble()
                    val track = tracks.firstOrNull {
                        it.getString("trackName").equals(query["track_name"], ignoreCase = true) &&
                            it.getString("artistName").equals(query["artist_name"], ignoreCase = true) &&
                            (duration == null || Math.abs(it.getDouble("duration") - duration) <= 2)
                    }
                    if (track == null) exchange.answer(404, """{"code":404,"name":"TrackNotFound","message":"Failed to find specified track"}""")
                    else exchange.answer(200, track.toString())
                }
                // A search finds the songs whose title holds the asked one, by the artist when one is asked.
                createContext("/api/search") { exchange ->
                    val query = exchange.query()
                    // The q parameter is ignored, so a search sent with q alone lists every song
                    // here, while LRCLIB uses q to search across the title, artist and album.
                    val found = tracks.filter { track ->
                        track.getString("trackName").contains(query["track_name"].orEmpty(), ignoreCase = true) &&
                            query["artist_name"].let { it == null || track.getString("artistName").contains(it, ignoreCase = true) }
                    }
                    exchange.answer(200, JSONArray(found).toString())
                }
                start()
            }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun HttpExchange.query(): Map<String, String> =
        requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun HttpExchange.answer(code: Int, body: String) {
        requests.incrementAndGet()
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
