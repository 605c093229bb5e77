/*
 * Runs a full-screen video player for one song, fed by the three intent extras that the
 * companion's intent function writes. On start, the screen asks each client in CLIENTS for the
 * song's player response until one yields video formats. It turns those formats into VideoQuality
 * entries, each paired with the highest-bitrate audio stream, and passes them to loadBestQuality
 * on the main thread. loadVideo is the only place the ExoPlayer is created or given media. It
 * reuses the player on every quality change.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource
import com.echo.innertube.models.YouTubeClient
import com.echo.innertube.models.response.PlayerResponse
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nirmal.auric.music.models.MediaMetadata

/**
 * Plays a song's video from where the song was: in the best of the qualities its video formats
 * offer (720p first), switched from the top bar with playback going on from the same position.
 * The controls hide after 3 s and a tap brings them back; a swipe down or back closes the screen.
 * A song without a video shows the error and "Go Back".
 */
class VideoPlayerActivity : ComponentActivity() {
    /** The video's player, made by the first [loadVideo] and released when the screen leaves. */
    var exoPlayer: ExoPlayer? by mutableStateOf(null)
        private set

    /** A video stream [height] pixels high at [url], played with the audio stream at [audioUrl]. */
    data class VideoQuality(
        val height: Int,
        val url: String,
        val audioUrl: String?,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Missing extras become an empty id, an empty title and a start of 0 ms, and the fetch
         * still runs with the empty id.
         */
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID).orEmpty()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val startPosition = intent.getLongExtra(EXTRA_POSITION, 0L)
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) { VideoPlayerScreen(videoId, title, startPosition) }
        }
    }

    /** The video waits while the screen is away. */
    override fun onStop() {
        super.onStop()
        // The player is kept, not released, so its position stays while the screen is away.
        exoPlayer?.pause()
    }

    /** Plays the video at [url] (with the audio at [audioUrl] beside it) from [startPosition] ms. */
    fun loadVideo(
        url: String,
        audioUrl: String?,
        startPosition: Long,
    ) {
        // The first call builds the player and stores it in Compose state, which makes the screen
        // recompose and attach the surface. Later calls reuse that player and replace its source.
        val player = exoPlayer ?: ExoPlayer.Builder(this).build().also { exoPlayer = it }
        val factory = DefaultMediaSourceFactory(this)
        val video = factory.createMediaSource(MediaItem.fromUri(url))
        // When the audio is separate, both streams are merged into one source. The start position
        // is applied to the new source, so a quality switch picks up from the given millisecond.
        player.setMediaSource(
            if (audioUrl == null) video else MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(audioUrl))),
            startPosition,
        )
        player.prepare()
        player.play()
    }

    @Composable
    private fun VideoPlayerScreen(
        videoId: String,
        title: String,
        startPosition: Long,
    ) {
        // Screen state kept across recompositions; loadBestQuality receives these holders.
        val availableQualities = remember { mutableStateOf(emptyList<VideoQuality>()) }
        val selectedQuality = remember { mutableStateOf<VideoQuality?>(null) }
        val isLoading = remember { mutableStateOf(true) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val showControls = remember { mutableStateOf(true) }
        // Vertical drag distance in pixels, applied as the whole screen's offset.
        val dragOffsetY = remember { mutableFloatStateOf(0f) }
        var showQualities by remember { mutableStateOf(false) }

        // Example: if WEB_REMIX returns no video formats and IOS fails, lastError holds the IOS
        // message and the loop moves on to ANDROID_VR_NO_AUTH. The first client with any video
        // quality ends the loop, and qualities stays empty if no client has one.
        LaunchedEffect(videoId) {
            var lastError: String? = null
            var qualities = emptyList<VideoQuality>()
            for (client in CLIENTS) {
                val (_, result) = fetchPlayerResponse(client, videoId)
                result.exceptionOrNull()?.let { lastError = it.message }
                qualities = result.getOrNull()?.streamingData?.adaptiveFormats.orEmpty().videoQualities()
                if (qualities.isNotEmpty()) break
            }
            // The player is the main thread's.
            withContext(Dispatchers.Main) {
                // Called whether or not a quality was found, with the last error message seen, if
                // any.
                loadBestQuality(qualities, startPosition, lastError, availableQualities, selectedQuality, this@VideoPlayerActivity, isLoading, errorMessage)
            }
        }
        // Restarts whenever the controls show or hide or loading changes, so each change gets a
        // fresh timer.
        LaunchedEffect(showControls.value, isLoading.value) { ControlsAutoHideEffect(showControls, isLoading).run() }
        // Keyed on Unit: set up once, and torn down only when the screen leaves composition.
        DisposableEffect(Unit) { ReleasePlayerOnDispose(this@VideoPlayerActivity) }

        // The offset lambda reads dragOffsetY during placement, so dragging moves the screen
        // without recomposing it. Both pointer handlers are keyed on Unit and installed once.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .offset { IntOffset(0, dragOffsetY.floatValue.roundToInt()) }
                .pointerInput(Unit, TapToToggleControlsHandler(showControls))
                .pointerInput(Unit, DragToDismissHandler(::finish, dragOffsetY)),
        ) {
            val player = exoPlayer
            // Nothing is drawn until loadVideo has created the player; update then attaches the
            // SurfaceView as the player's video surface.
            if (player != null) {
                AndroidView(factory = ::SurfaceView, update = player::setVideoSurfaceView, modifier = Modifier.fillMaxSize())
            }
            errorMessage.value?.let { message ->
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.align(Alignment.Center).padding(24.dp)) {
                    Text(message, color = Color.White)
                    Button(onClick = ::finish, content = VideoPlayerActivityComposables.goBackButtonContent, modifier = Modifier.padding(top = 16.dp))
                }
            }
            AnimatedVisibility(visible = showControls.value, modifier = Modifier.align(Alignment.TopCenter)) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)).padding(8.dp)) {
                    IconButton(onClick = ::finish, content = VideoPlayerActivityComposables.backIcon)
                    Text(title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    // The quality button appears only once a quality is selected.
                    selectedQuality.value?.let { selected ->
                        Box {
                            TextButton(onClick = { showQualities = true }) { Text("${selected.height}p", color = Color.White) }
                            DropdownMenu(expanded = showQualities, onDismissRequest = { showQualities = false }) {
                                availableQualities.value.forEach { quality ->
                                    DropdownMenuItem(text = { Text("${quality.height}p") }, onClick = {
                                        showQualities = false
                                        if (quality != selected) {
                                            selectedQuality.value = quality
                                            loadVideo(quality.url, quality.audioUrl, exoPlayer?.currentPosition ?: startPosition)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** The video formats with a height, each paired with the best audio format. */
    private fun List<PlayerResponse.StreamingData.Format>.videoQualities(): List<VideoQuality> {
        // One audio URL, from the highest-bitrate audio format, is shared by every quality. It is
        // null when there is no audio format, and each video then plays alone.
        val audioUrl = filter { it.mimeType.startsWith("audio/") }.maxByOrNull { it.bitrate }?.url
        return mapNotNull { format ->
            val url = format.url
            val height = format.height
            // Formats without a URL or height are dropped, but formats of the same height are all
            // kept, so two 720p formats give two 720p entries.
            if (format.mimeType.startsWith("video/") && url != null && height != null) VideoQuality(height, url, audioUrl) else null
        }
    }

    companion object {
        /**
         * These keys are shared by intent, which writes them, and onCreate, which reads them;
         * renaming one side alone breaks the handoff.
         */
        private const val EXTRA_VIDEO_ID = "videoId"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_POSITION = "position"

        /** Tried in turn: the music client's answer has no video formats, the others' may have. */
        private val CLIENTS = listOf(YouTubeClient.WEB_REMIX, YouTubeClient.IOS, YouTubeClient.ANDROID_VR_NO_AUTH)

        /** Opens the video of [mediaMetadata]'s song at [position] ms. */
        fun intent(
            context: Context,
            mediaMetadata: MediaMetadata,
            position: Long,
        ): Intent =
            Intent(context, VideoPlayerActivity::class.java)
                .putExtra(EXTRA_VIDEO_ID, mediaMetadata.id)
                .putExtra(EXTRA_TITLE, mediaMetadata.title)
                .putExtra(EXTRA_POSITION, position)
    }
}
