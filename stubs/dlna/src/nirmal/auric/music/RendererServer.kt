// Stand-in for a DLNA media renderer on the network (a speaker): on this machine, it answers
// DLNAManager's SSDP search (UDP) and serves its description and AVTransport control (HTTP) on
// the port of DLNAManager.ssdpAddress, and keeps what it was told to play.
package nirmal.auric.music

import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.URI
import nirmal.auric.music.dlna.DLNAManager

object RendererServer {
    const val NAME = "Kitchen Speaker"

    /** The stream and the title it was last given, and whether it plays. */
    @Volatile var uri: String? = null
    @Volatile var title: String? = null
    @Volatile var playing = false

    private var server: HttpServer? = null

    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        val port = URI("ssdp://${DLNAManager.ssdpAddress}").port
        val location = "http://localhost:$port/description.xml"
        val socket = DatagramSocket(InetSocketAddress("localhost", port))
        Thread {
            val buffer = ByteArray(2048)
            while (true) {
                val search = DatagramPacket(buffer, buffer.size).also(socket::receive)
                // Every M-SEARCH is answered, whatever its search target, and only with ST and
                // LOCATION headers, unlike a UPnP device, which answers matching targets and adds
                // headers such as USN.
                if (!String(search.data, 0, search.length).startsWith("M-SEARCH")) continue
                val answer = "HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nLOCATION: $location\r\n\r\n".toByteArray()
                socket.send(DatagramPacket(answer, answer.size, search.socketAddress))
            }
        }.apply { isDaemon = true }.start()
        server =
            HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
                createContext("/description.xml") { exchange ->
                    val body = """<?xml version="1.0"?><root xmlns="urn:schemas-upnp-org:device-1-0"><device>
                        <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>$NAME</friendlyName>
                        <serviceList><service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>
                        <controlURL>/control/AVTransport</controlURL></service></serviceList></device></root>""".toByteArray()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                createContext("/control/AVTransport") { exchange ->
                    val request = exchange.requestBody.bufferedReader().readText()
                    fun unescape(text: String) = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
                    when (exchange.requestHeaders.getFirst("SOAPACTION").trim('"').substringAfter("#")) {
                        "SetAVTransportURI" -> {
                            uri = unescape(request.substringAfter("<CurrentURI>").substringBefore("</CurrentURI>"))
                            title = unescape(unescape(request.substringAfter("<CurrentURIMetaData>")).substringAfter("<dc:title>").substringBefore("</dc:title>"))
                            playing = false
                        }
                        "Play" -> playing = true
                    }
                    // Each action gets an empty 200 reply, where a UPnP renderer sends a SOAP
                    // response body.
                    exchange.sendResponseHeaders(200, -1)
                    exchange.close()
                }
                start()
            }
    }
}
