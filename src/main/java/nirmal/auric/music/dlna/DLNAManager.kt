/*
 * Discovery sends one SSDP search and collects answers until a receive times out; each answer's
 * LOCATION header leads to an XML description that describe turns into a Renderer only if it lists
 * an AVTransport service. play then sends SetAVTransportURI and then Play to that renderer's
 * control URL, all on the IO dispatcher.
 */
package nirmal.auric.music.dlna

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.w3c.dom.Element

/**
 * Sends playback to DLNA renderers on the local network: finds them by an SSDP search, reads each
 * one's description and drives its AVTransport service by SOAP.
 */
@Singleton
class DLNAManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** A media renderer: its name and the control address of its AVTransport service. */
    data class Renderer(val name: String, val controlUrl: String)

    /** The renderers that the last search found. */
    val renderers = MutableStateFlow<List<Renderer>>(emptyList())

    /** Searches the network for media renderers, taking the answers of [timeoutMillis]. */
    suspend fun discover(timeoutMillis: Int = 1500): List<Renderer> =
        withContext(Dispatchers.IO) {
            val found = mutableListOf<Renderer>()
            DatagramSocket().use { socket ->
                socket.soTimeout = timeoutMillis
                val search = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: $RENDERER\r\n\r\n".toByteArray()
                val address = URI("ssdp://$ssdpAddress")
                socket.send(DatagramPacket(search, search.size, InetAddress.getByName(address.host), address.port))
                // Longer answers are cut to 4096 bytes; the one buffer serves every packet.
                val buffer = ByteArray(4096)
                try {
                    // Each receive waits up to timeoutMillis afresh, so the search lasts until one
                    // full timeout passes with no answer, however many answers came before.
                    while (true) {
                        val packet = DatagramPacket(buffer, buffer.size).also(socket::receive)
                        // The header is matched without regard to case, and substringAfter cuts at
                        // the first colon only, so the URL keeps its own colons.
                        val location = String(packet.data, 0, packet.length).lines()
                            .firstOrNull { it.startsWith("LOCATION:", ignoreCase = true) }?.substringAfter(":")?.trim() ?: continue
                        // An unreadable description drops that device without ending the search;
                        // describe runs inline, so a slow device delays reading the next answer.
                        runCatching { describe(location) }.getOrNull()?.let(found::add)
                    }
                } catch (e: SocketTimeoutException) {
                    // The search ends when the network stays silent.
                }
            }
            /**
             * distinct compares whole Renderer values, so repeated answers from one device
             * collapse to one; the new list replaces the previous search's.
             */
            found.distinct().also { renderers.value = it }
        }

    /** The renderer that the description at [location] describes; null for other devices. */
    private fun describe(location: String): Renderer? {
        val document = URL(location).openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        // getElementsByTagName searches the whole tree, so services of embedded devices count too.
        val services = document.getElementsByTagName("service")
        val transport = (0 until services.length).map { services.item(it) as Element }
            .firstOrNull { it.text("serviceType")?.startsWith(AV_TRANSPORT) == true } ?: return null
        // The name is the first friendlyName in document order, else the description URL; a
        // relative controlURL takes the scheme, host and port of the description URL.
        return Renderer(
            name = document.documentElement.text("friendlyName") ?: location,
            controlUrl = URL(URL(location), transport.text("controlURL")).toString(),
        )
    }

    private fun Element.text(tag: String) = getElementsByTagName(tag).item(0)?.textContent?.trim()

    /** Has [renderer] play the stream at [url], titled [title]. */
    suspend fun play(renderer: Renderer, url: String, title: String) =
        withContext(Dispatchers.IO) {
            val metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">" +
                "<item><dc:title>${title.xml()}</dc:title><res>${url.xml()}</res></item></DIDL-Lite>"
            // The metadata is escaped a second time because it travels as the text of
            // CurrentURIMetaData inside the SOAP body.
            soap(renderer, "SetAVTransportURI", "<CurrentURI>${url.xml()}</CurrentURI><CurrentURIMetaData>${metadata.xml()}</CurrentURIMetaData>")
            // soap throws on any status but 200, so a failed SetAVTransportURI means Play is never
            // sent.
            soap(renderer, "Play", "<Speed>1</Speed>")
        }

    /**
     * & is replaced first so the entities added after it are not escaped again; for example a &
     * <b> becomes a &amp; &lt;b&gt;.
     */
    private fun String.xml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun soap(renderer: Renderer, action: String, arguments: String) {
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:$action xmlns:u=\"$AV_TRANSPORT\">" +
            "<InstanceID>0</InstanceID>$arguments</u:$action></s:Body></s:Envelope>"
        val connection = URL(renderer.controlUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
            connection.setRequestProperty("SOAPACTION", "\"$AV_TRANSPORT#$action\"")
            connection.outputStream.use { it.write(body.toByteArray()) }
            check(connection.responseCode == HttpURLConnection.HTTP_OK) { "$action failed: HTTP ${connection.responseCode}" }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1"
        private const val AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1"

        /**
         * Where the search goes, host:port: on a device the SSDP group 239.255.255.250:1900; the
         * `auric.dlna.ssdp` system property sets it.
         */
        var ssdpAddress: String = System.getProperty("auric.dlna.ssdp") ?: "localhost:8387"
    }
}
