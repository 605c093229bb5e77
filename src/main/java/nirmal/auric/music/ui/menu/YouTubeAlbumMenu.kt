package nirmal.auric.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R
import nirmal.auric.music.constants.listThumbnailSize

/**
 * Each of these is a top-level val, so the lambda is created once and the same instance is passed
 * on every recomposition, which lets Compose skip the slots that receive it.
 */
internal val alreadyInPlaylistText = @Composable {
    Text(text = stringResource(R.string.already_in_playlist))
}

/**
 * Sized to listThumbnailSize so it occupies the same footprint as list thumbnails.
 */
internal val closeIcon = @Composable {
    Image(
        painter = painterResource(R.drawable.close),
        contentDescription = null,
        modifier = Modifier.size(listThumbnailSize),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
    )
}

/**
 * The LazyItemScope receiver means this can only be invoked as a lazy list item.
 */
internal val selectArtistHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Select Artist",
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)
    )
}

internal val headerSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Fills a required RowScope content slot where nothing should be drawn.
 */
internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

private val playIcon = @Composable {
    // contentDescription is null, so accessibility services treat the icon as decorative and skip
    // it.
    Icon(
        painter = painterResource(R.drawable.play),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

private val shuffleIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.shuffle),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val shareIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.share),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val playNextText = @Composable {
    Text(text = stringResource(R.string.play_next))
}

internal val playlistPlayIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_play),
        contentDescription = null
    )
}

private val addToQueueText = @Composable {
    Text(text = stringResource(R.string.add_to_queue))
}

private val queueMusicIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.queue_music),
        contentDescription = null
    )
}

private val addToPlaylistText = @Composable {
    Text(text = stringResource(R.string.add_to_playlist))
}

private val playlistAddIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null
    )
}

/**
 * The error colour marks this as the destructive entry.
 */
private val removeDownloadText = @Composable {
    Text(
        text = stringResource(R.string.remove_download),
        color = MaterialTheme.colorScheme.error
    )
}

private val offlineIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.offline),
        contentDescription = null
    )
}

private val downloadingText = @Composable {
    Text(text = stringResource(R.string.downloading))
}

/**
 * 24dp matches the default Material3 icon size, so showing this in place of downloadIcon keeps the
 * row layout from shifting. The 2dp stroke keeps the ring legible at that size.
 */
private val downloadingProgress = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}

internal val downloadText = @Composable {
    Text(text = stringResource(R.string.action_download))
}

private val downloadIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.download),
        contentDescription = null
    )
}

internal val viewArtistText = @Composable {
    Text(text = stringResource(R.string.view_artist))
}

internal val artistIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.artist),
        contentDescription = null
    )
}
