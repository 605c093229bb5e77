// Stand-in for the release service that the update check (Updater) asks: a small HTTP server on this
// machine that answers each path listed in stubs/update/resources/update/releases.json with its release.
package nirmal.auric.music

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import nirmal.auric.music.utils.Updater
import org.json.JSONObject

object UpdateServer {
    private val releases: JSONObject by lazy {
        JSONObject(UpdateServer::class.java.getResource("/update/releases.json")!!.readText())
    }

    private var server: HttpServer? = null

    /** The number of requests answered so far. */
    @Volatile
    var answered = 0
        private set

    /** Starts the server, once, at the port of Updater's address. */
    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        server =
            HttpServer.create(InetSocketAddress("localhost", URI(Updater.baseUrl).port), 0).apply {
                createContext("/") { exchange ->
                    val release = releases.optJSONObject(exchange.requestURI.path)
                    val body = (release?.toString() ?: "Not Found").toByteArray()
                    exchange.sendResponseHeaders(if (release == null) 404 else 200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                    answered++
                }
                start()
            }
    }

    /** Stops the server, so that the update checks of later tests find no newer release. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }
}
