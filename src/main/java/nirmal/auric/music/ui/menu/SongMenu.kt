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

// ─── General Song Menu ──────────────────────────────

// Edit Song
@Composable fun editIcon() = Icon(painterResource(R.drawable.edit), null)
@Composable fun editSongText() = Text(stringResource(R.string.edit_song))
@Composable fun alreadyInPlaylistText() = Text(stringResource(R.string.already_in_playlist))

/**
 * The onBackground tint makes the drawable follow the theme's light and dark colours.
 * listThumbnailSize makes it fill the same slot as a list thumbnail. contentDescription is null,
 * so screen readers skip it.
 */
@Composable fun closeIconImage() = Image(
    painter = painterResource(R.drawable.close),
    contentDescription = null,
    modifier = Modifier.size(listThumbnailSize),
    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
)

// Select Artist
@Composable fun LazyItemScope.selectArtistHeader() = Text(
    text = "Select Artist",
    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
)
/**
 * An extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable fun LazyItemScope.sectionSpacer() = Spacer(Modifier.height(8.dp))

// Song List Item
@Composable fun RowScope.songListItemContent() {}

// Song Menu Edit
@Composable fun editIconTinted() = Icon(painterResource(R.drawable.edit), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Add to Playlist
@Composable fun playlistAddIcon() = Icon(painterResource(R.drawable.playlist_add), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Share
@Composable fun shareIcon() = Icon(painterResource(R.drawable.share), null, Modifier.size(28.dp), MaterialTheme.colorScheme.onSurfaceVariant)

// Download
@Composable fun removeDownloadText() = Text(stringResource(R.string.remove_download), color = MaterialTheme.colorScheme.error)
/**
 * Like every icon in this file, contentDescription is null, so accessibility services skip it and
 * the paired text must carry the meaning.
 */
@Composable fun offlineIcon() = Icon(painterResource(R.drawable.offline), null)
@Composable fun downloadingText() = Text(stringResource(R.string.downloading))
/**
 * Sized 24.dp, the default Material3 icon size, so swapping an icon for this spinner keeps the row
 * from shifting. The 2.dp stroke keeps it readable at that size.
 */
@Composable fun downloadProgressIndicator() = CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
@Composable fun actionDownloadText() = Text(stringResource(R.string.action_download))
@Composable fun downloadIcon() = Icon(painterResource(R.drawable.download), null)

// Play Next
@Composable fun playNextText() = Text(stringResource(R.string.play_next))
@Composable fun playlistPlayIcon() = Icon(painterResource(R.drawable.playlist_play), null)

// Add to Queue
@Composable fun addToQueueText() = Text(stringResource(R.string.add_to_queue))
@Composable fun queueMusicIcon() = Icon(painterResource(R.drawable.queue_music), null)

// Remove from History
@Composable fun removeFromHistoryText() = Text(stringResource(R.string.remove_from_history))
/**
 * Uses the same R.drawable.delete as the playlist and cache removals, so only the text tells these
 * three actions apart.
 */
@Composable fun removeFromHistoryIcon() = Icon(painterResource(R.drawable.delete), null)

// Remove from Playlist
@Composable fun removeFromPlaylistText() = Text(stringResource(R.string.remove_from_playlist))
@Composable fun removeFromPlaylistIcon() = Icon(painterResource(R.drawable.delete), null)

// Remove from Cache
@Composable fun removeFromCacheText() = Text(stringResource(R.string.remove_from_cache))
@Composable fun removeFromCacheIcon() = Icon(painterResource(R.drawable.delete), null)

// View Artist
@Composable fun viewArtistText() = Text(stringResource(R.string.view_artist))
@Composable fun artistIcon() = Icon(painterResource(R.drawable.artist), null)

// View Album
@Composable fun viewAlbumText() = Text(stringResource(R.string.view_album))
@Composable fun albumIcon() = Icon(painterResource(R.drawable.album), null)

// Refetch / Details
@Composable fun refetchText() = Text(stringResource(R.string.refetch))
@Composable fun detailsText() = Text(stringResource(R.string.details))
@Composable fun infoIcon() = Icon(painterResource(R.drawable.info), null)
