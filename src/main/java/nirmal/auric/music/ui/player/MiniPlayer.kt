/*
 * Draws the collapsed player bar: a progress line over a row of artwork, title and artists,
 * play/pause and next. All playback state arrives from the caller, and progress comes as a lambda.
 * The only state read here is the vinyl rotation. The buttons act on the PlayerConnection
 * directly, while a tap anywhere else runs onClick.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import nirmal.auric.music.R
import nirmal.auric.music.constants.MiniPlayerHeight
import nirmal.auric.music.extensions.togglePlayPause
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.playback.PlayerConnection

/**
 * The collapsed player: the song's progress, its artwork (a turning record in the vinyl view),
 * title and artists, play/pause and next. A tap expands the player.
 */
@Composable
fun MiniPlayer(
    playerConnection: PlayerConnection,
    mediaMetadata: MediaMetadata,
    isPlaying: Boolean,
    vinylView: Boolean,
    progress: () -> Float,
    onClick: () -> Unit,
) {
    // The whole bar is clickable, while the icon buttons inside handle their own taps.
    Column(Modifier.fillMaxSize().clickable(onClick = onClick)) {
        // Progress comes as a lambda, so the indicator reads it itself instead of this function
        // reading it.
        LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth())
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .weight(1f),
        ) {
            // The artwork box is 16dp shorter than the bar's height constant, leaving 8dp above
            // and below.
            Box(contentAlignment = Alignment.Center, modifier = Modifier.size(MiniPlayerHeight - 16.dp)) {
                if (vinylView) {
                    // The rotation spins only while isPlaying is true.
                    val rotation = rememberVinylRotation(spinning = isPlaying)
                    // The record is drawn first, so the artwork lies on top of it as its centre
                    // label.
                    Canvas(Modifier.fillMaxSize(), onDraw = VinylCanvasDrawer)
                    // In the vinyl view, the artwork shrinks to a 28dp circle. The graphicsLayer
                    // block is remembered per rotation value and turns it.
                    AsyncImage(
                        model = mediaMetadata.thumbnailUrl,
                        contentDescription = null,
                        error = painterResource(R.drawable.auric_logo),
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .graphicsLayer(remember(rotation) { VinylRotationLayer(rotation) }),
                    )
                } else {
                    // Outside the vinyl view, the artwork fills the box with 6dp rounded corners,
                    // and the app logo shows if loading fails.
                    AsyncImage(
                        model = mediaMetadata.thumbnailUrl,
                        contentDescription = null,
                        error = painterResource(R.drawable.auric_logo),
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(6.dp)),
                    )
                }
            }
            Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(mediaMetadata.title, style = MaterialTheme.typography.bodyLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The artists' names are joined with the default ", " separator into one
                // ellipsized line.
                Text(
                    mediaMetadata.artists.joinToString { it.name },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.secondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Bound to the player of this connection when it composes.
            IconButton(onClick = playerConnection.player::togglePlayPause) {
                Icon(
                    painterResource(if (isPlaying) R.drawable.pause else R.drawable.play),
                    stringResource(if (isPlaying) R.string.pause else R.string.play),
                )
            }
            // Remembered per connection, so the same click action is reused across recompositions.
            IconButton(onClick = remember(playerConnection) { SeekToNextAction(playerConnection) }) {
                Icon(painterResource(R.drawable.skip_next), stringResource(R.string.next))
            }
        }
    }
}
