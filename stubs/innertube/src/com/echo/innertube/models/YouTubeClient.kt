// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.models

/** The client a request claims to come from. The stand-in gives the music client (WEB_REMIX) no video streams. */
data class YouTubeClient(
    val clientName: String,
    val clientVersion: String,
) {
    companion object {
        val WEB_REMIX = YouTubeClient(
            clientName = "WEB_REMIX",
            clientVersion = "1.0.0",
        )
        val ANDROID_VR_NO_AUTH = YouTubeClient(
            clientName = "ANDROID_VR",
            clientVersion = "1.0.0",
        )
        val IOS = YouTubeClient(
            clientName = "IOS",
            clientVersion = "1.0.0",
        )
    }
}
