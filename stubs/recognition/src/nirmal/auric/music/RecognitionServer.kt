// Stand-in for the song recognition service that ShazamRepository calls: a small HTTP server on
// this machine that matches the samples it is sent against the audio of the catalog's songs
// (stubs/innertube/resources/innertube), by the strongest pitch of each tenth of a second.
package nirmal.auric.music

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt
import nirmal.auric.music.recognition.ShazamRepository
import org.json.JSONObject

object RecognitionServer {
    private const val FRAME = 8192
    private const val SILENCE_RMS = 300.0

    /** Each catalog song's JSON answer with the pitches of its audio. */
    private val songs: List<Pair<JSONObject, Set<Double>>> by lazy {
        val catalog = JSONObject(javaClass.getResource("/innertube/catalog.json")!!.readText()).getJSONArray("songs")
        List(catalog.length()) { catalog.getJSONObject(it) }.mapNotNull { song ->
            val wav = javaClass.getResource("/innertube/audio/${song.getString("id")}.wav")?.readBytes() ?: return@mapNotNull null
            val data = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
            val samples = ShortArray((wav.size - 44) / 2) { data.getShort(44 + it * 2) }
            val track = JSONObject()
                .put("key", song.getString("id"))
                .put("title", song.getString("title"))
                .put("subtitle", List(song.getJSONArray("artists").length()) { song.getJSONArray("artists").getJSONObject(it).getString("name") }.joinToString())
                .put("images", JSONObject().put("coverart", song.getString("thumbnail")))
            track to pitches(samples, data.getInt(24)).filterNotNull().toSet()
        }
    }

    private var server: HttpServer? = null

    /** Starts the server, once, at the port of ShazamRepository's address. */
    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        server =
            HttpServer.create(InetSocketAddress("localhost", URI(ShazamRepository.baseUrl).port), 0).apply {
                createContext("/discovery/recognize") { exchange ->
                    val rate = exchange.requestURI.rawQuery.substringAfter("samplerate=").substringBefore("&").toInt()
                    val bytes = ByteBuffer.wrap(exchange.requestBody.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
                    // Only which pitches occur is compared here, not when they occur, so a sample
                    // is recognized by its set of tones, whereas Shazam matches fingerprints built
                    // from pairs of spectrogram peaks and the time between them.
                    val query = pitches(ShortArray(bytes.capacity() / 2) { bytes.getShort(it * 2) }, rate).filterNotNull()
                    // The song whose pitches hold most of the query's, if they hold at least 60 %.
                    val best = songs.map { (track, pitches) ->
                        track to query.count { pitch -> pitches.any { abs(it - pitch) < pitch * 0.03 } }
                    }.maxByOrNull { it.second }?.takeIf { query.size >= 3 && it.second >= query.size * 0.6 }
                    val body = (best?.let { JSONObject().put("track", it.first) } ?: JSONObject().put("matches", emptyList<Any>())).toString().toByteArray()
                    exchange.sendResponseHeaders(if (best == null) 404 else 200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
    }

    /** The strongest pitch (Hz) of each tenth of a second; null where it is silent. */
    private fun pitches(samples: ShortArray, rate: Int): List<Double?> =
        (0..samples.size - FRAME step rate / 10).map { start ->
            val re = DoubleArray(FRAME) { samples[start + it].toDouble() }
            if (sqrt(re.sumOf { it * it } / FRAME) < SILENCE_RMS) return@map null
            val im = DoubleArray(FRAME)
            fft(re, im)
            val peak = (1 until FRAME / 2).maxBy { hypot(re[it], im[it]) }
            peak.toDouble() * rate / FRAME
        }

    /** In-place radix-2 FFT. */
    private fun fft(re: DoubleArray, im: DoubleArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
                im[i] = im[j].also { im[j] = im[i] }
            }
        }
        var length = 2
        while (length <= n) {
            val angle = -2 * PI / length
            for (i in 0 until n step length) {
                for (k in 0 until length / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val a = i + k
                    val b = a + length / 2
                    val tr = re[b] * wr - im[b] * wi
                    val ti = re[b] * wi + im[b] * wr
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            length = length shl 1
        }
    }
}
