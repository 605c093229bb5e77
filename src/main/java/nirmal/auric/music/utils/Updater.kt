package nirmal.auric.music.utils

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nirmal.auric.music.BuildConfig
import org.json.JSONObject

/** The program's update check, against the release service that lists its latest release. */
object Updater {
    /** The service's address; the `auric.update.url` system property sets it. */
    var baseUrl: String = System.getProperty("auric.update.url") ?: "http://localhost:8379"

    /** A published release: its [version] and the [url] of its page. */
    data class Release(
        val version: String,
        val url: String,
    )

    /** The latest release, as the service names it; any failure is a failed result. */
    suspend fun getLatestRelease(): Result<Release> =
        withContext(Dispatchers.IO) {
            runCatching {
                val connection = URL("$baseUrl/releases/latest").openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 5_000
                    connection.readTimeout = 5_000
                    check(connection.responseCode == HttpURLConnection.HTTP_OK) { "Update service answered ${connection.responseCode}" }
                    val release = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                    Release(release.getString("tag_name").removePrefix("v"), release.getString("html_url"))
                } finally {
                    connection.disconnect()
                }
            }
        }

    /** Whether [version] is newer than [current], comparing their dot-separated numbers in order. */
    fun isNewer(
        version: String,
        current: String = BuildConfig.VERSION_NAME,
    ): Boolean {
        val parts = version.split('.').map { it.toIntOrNull() ?: 0 }
        val currentParts = current.split('.').map { it.toIntOrNull() ?: 0 }
        for (index in 0 until maxOf(parts.size, currentParts.size)) {
            val difference = parts.getOrElse(index) { 0 } - currentParts.getOrElse(index) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }
}
