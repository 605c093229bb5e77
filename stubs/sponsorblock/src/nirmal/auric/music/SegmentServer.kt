// Stand-in for the segment service that SponsorBlockService calls: a small HTTP server on this
// machine that answers /api/skipSegments from stubs/sponsorblock/resources/sponsorblock/segments.json.
package nirmal.auric.music

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import nirmal.auric.music.api.SponsorBlockService
import org.json.JSONArray
import org.json.JSONObject

object SegmentServer {
    private val segments: JSONObject by lazy {
        JSONObject(SegmentServer::class.java.getResource("/sponsorblock/segments.json")!!.readText())
    }

    private var server: HttpServer? = null

    /** Starts the server, once, at the port of SponsorBlockService's address. */
    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        val port = URI(SponsorBlockService.baseUrl).port
        server =
            HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
                createContext("/api/skipSegments") { exchange ->
                    val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
                        it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                    }
                    // With no categories asked, every listed segment is returned, while
                    // SponsorBlock returns only the sponsor category by default.
                    val categories = query["categories"]?.let { JSONArray(it) }
                        ?.let { array -> List(array.length()) { array.getString(it) } }
                    val listed = segments.optJSONArray(query["videoID"].orEmpty()) ?: JSONArray()
                    val answer = JSONArray()
                    for (index in 0 until listed.length()) {
                        val segment = listed.getJSONObject(index)
                        if (categories == null || segment.getString("category") in categories) answer.put(segment)
                    }
                    val body = (if (answer.length() == 0) "Not Found" else answer.toString()).toByteArray()
                    exchange.sendResponseHeaders(if (answer.length() == 0) 404 else 200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
    }
}
