/*
 * A single screen drives MusicRecognitionViewModel through its state flow. Idle offers a listen
 * button, Listening shows a label, Success shows the track with play, share and retry, and
 * NotFound or Error shows a message with retry. Listening starts only once RECORD_AUDIO is
 * granted, and the screen asks for it first when needed. Two effects tie recording and playback to
 * the screen: one stops listening when the lifecycle stops, the other pauses the player on
 * entering Listening. Play and share run in the composition's coroutine scope, so leaving the
 * screen cancels them.
 */
package nirmal.auric.music.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.echo.innertube.models.WatchEndpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nirmal.auric.music.LocalPlayerConnection
import nirmal.auric.music.R
import nirmal.auric.music.models.toMediaMetadata
import nirmal.auric.music.playback.queues.YouTubeQueue
import nirmal.auric.music.recognition.MusicRecognitionViewModel
import nirmal.auric.music.recognition.RecognitionState

/** The recognition destination, opened from the search field beside its voice icon. */
const val RECOGNITION_ROUTE = "recognition"

/**
 * Listens a few seconds and names the song heard, with play and share. The player pauses while
 * it listens; leaving the screen stops the recording.
 */
@Composable
fun MusicRecognitionScreen(viewModel: MusicRecognitionViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // The connection may be null here and the screen still renders; play then does nothing and no
    // pause happens.
    val playerConnection = LocalPlayerConnection.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val state by viewModel.state.collectAsState()
    // On a grant the launcher starts listening; on a denial nothing happens and the state stays as
    // it was.
    val permission =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) viewModel.startListening()
        }
    // With the permission already held, listening starts at once. Otherwise the request is
    // launched, and the launcher's callback starts listening after the grant.
    val listen = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            viewModel.startListening()
        } else {
            permission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // The effect is keyed on the lifecycle owner, and ON_STOP stops any recording in progress.
    // ObserverRemover, built from the same owner and observer, is the effect's dispose result.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) viewModel.stopListening() }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverRemover(lifecycleOwner, observer)
    }
    val listening = state == RecognitionState.Listening
    // The effect reruns whenever listening flips. wasPlaying is true only when this run enters
    // Listening while playback is on, and only then is the player paused. PlaybackResumer receives
    // that flag as the dispose result; without a connection an empty dispose is used.
    DisposableEffect(listening, playerConnection) {
        val wasPlaying = listening && playerConnection?.player?.playWhenReady == true
        if (wasPlaying) playerConnection?.player?.pause()
        playerConnection?.let { PlaybackResumer(wasPlaying, it) } ?: onDispose {}
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        modifier = Modifier.fillMaxSize().padding(24.dp),
    ) {
        // Binding state to current lets the Success and Error branches read their fields through
        // smart casts.
        when (val current = state) {
            RecognitionState.Idle -> Button(onClick = listen) { Text(stringResource(R.string.tap_to_listen)) }
            RecognitionState.Listening -> Text(stringResource(R.string.listening), style = MaterialTheme.typography.titleLarge)
            is RecognitionState.Success -> {
                Text(current.track.title, style = MaterialTheme.typography.headlineSmall)
                Text(current.track.artist, style = MaterialTheme.typography.titleMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Back on the main thread after the search, where the player and the share sheet live.
                    Button(onClick = {
                        coroutineScope.launch(Dispatchers.Main) {
                            // A track that findSong cannot match returns null, and then nothing
                            // plays.
                            val song = viewModel.findSong(current.track) ?: return@launch
                            // The queue starts from the found song's video id, with its metadata
                            // shown at once.
                            playerConnection?.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
                        }
                    }) { Text(stringResource(R.string.play)) }
                    // Sharing uses the recognized result and the screen's context, launched on the
                    // main thread like play.
                    OutlinedButton(onClick = { coroutineScope.launch(Dispatchers.Main) { shareFoundSong(viewModel, current, context) } }) {
                        Text(stringResource(R.string.share))
                    }
                }
                OutlinedButton(onClick = listen) { Text(stringResource(R.string.try_again)) }
            }
            // NotFound, or an Error whose message is null, shows the no-match text; any other
            // Error shows its own message.
            RecognitionState.NotFound, is RecognitionState.Error -> {
                Text(
                    text = (current as? RecognitionState.Error)?.message ?: stringResource(R.string.no_match_found),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Retry runs the same permission check as the first listen.
                Button(onClick = listen) { Text(stringResource(R.string.try_again)) }
            }
        }
    }
}
