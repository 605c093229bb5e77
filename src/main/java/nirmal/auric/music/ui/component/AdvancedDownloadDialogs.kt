/*
 * Two dialogs save raw streams as files. The first lists a song's adaptive formats. The second
 * fetches a playlist's songs and downloads one stream for each song, showing a progress bar. Both
 * read the target folder through rememberDownloadLocation, which falls back to the app's own
 * storage when no folder preference is set. The writing itself goes through downloadFile, which
 * launches on the application's scope so that it is not tied to the dialog that started it. It
 * writes through the document provider for a content tree URI, and straight to a file path
 * otherwise.
 */
package nirmal.auric.music.ui.component

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.echo.innertube.models.response.PlayerResponse
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nirmal.auric.music.App
import nirmal.auric.music.constants.downloadLocationKey
import nirmal.auric.music.models.MediaMetadata
import nirmal.auric.music.utils.rememberPreference
import nirmal.auric.music.utils.reportException
import nirmal.auric.music.ui.component.ComposableSingletonsAdvancedDownloadDialogKt as SongSlots
import nirmal.auric.music.ui.component.ComposableSingletonsAdvancedPlaylistDownloadDialogKt as PlaylistSlots

// The advanced downloads, which save a song's stream as a file in the download folder: one format
// of a song, or the best audio or video of each song of a playlist.

/**
 * The formats of [mediaMetadata]'s streams, the audio ones by bitrate and the video ones by
 * height, the highest first; a tap saves that stream into the download folder and closes.
 */
@Composable
fun AdvancedDownloadDialog(
    mediaMetadata: MediaMetadata,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Null until loadPlayerResponse fills it. That call also receives isLoading, and while
    // isLoading is true the dialog shows only a spinner.
    val playerResponse = remember { mutableStateOf<PlayerResponse?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val downloadLocation = rememberDownloadLocation()
    // Keyed on the song id, so a different song restarts the fetch and a plain recomposition does
    // not.
    LaunchedEffect(mediaMetadata.id) { loadPlayerResponse(mediaMetadata, playerResponse, isLoading) }
    // A missing response and missing streaming data both give an empty list, so both sections
    // below stay hidden.
    val formats = playerResponse.value?.streamingData?.adaptiveFormats.orEmpty()
    // Only the MIME type prefix picks the section. A format whose type starts with neither audio/
    // nor video/ is left out of both lists.
    val audio = formats.filter { it.mimeType.startsWith("audio/") }.sortedWith(BitrateDescendingComparator())
    val video = formats.filter { it.mimeType.startsWith("video/") }.sortedWith(HeightDescendingComparator())
    // The item keys are the format itags, shared by the audio and video rows. Lazy list keys must
    // be unique across the whole column, so an itag may not appear in both lists.
    val itag: (Any?) -> Any = { (it as PlayerResponse.StreamingData.Format).itag }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = SongSlots.lambda735001606,
        text = {
            if (isLoading.value) {
                CircularProgressIndicator()
            } else {
                // Capped at 400 dp, so a long format list scrolls inside the dialog instead of
                // stretching it.
                LazyColumn(Modifier.heightIn(max = 400.dp)) {
                    // A section header is added only when its section has rows.
                    if (audio.isNotEmpty()) item(content = SongSlots.lambda977759163)
                    items(count = audio.size, key = AudioItemsKey(itag, audio), contentType = AudioItemsContentType(AudioItemsNullContentType, audio)) {
                        // The row content is built from the list and then called with this item
                        // scope and the row index.
                        AudioItemContent(audio, context, mediaMetadata, onDismiss, downloadLocation)(this, it)
                    }
                    if (video.isNotEmpty()) item(content = SongSlots.lambda1412004476)
                    items(count = video.size, key = VideoItemsKey(itag, video), contentType = VideoItemsContentType(VideoItemsNullContentType, video)) {
                        // Built the same way as the audio rows, from the video list sorted by
                        // height.
                        VideoItemContent(video, context, mediaMetadata, onDismiss, downloadLocation)(this, it)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = SongSlots.lambda1625971187) },
    )
}

/**
 * Fetches the songs of the playlist [playlistId], then Start Download saves the best stream of
 * each, audio or video as chosen, into the download folder, with the progress; a failed fetch
 * closes with a toast.
 */
@Composable
fun AdvancedPlaylistDownloadDialog(
    playlistId: String,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Filled by fetchPlaylistSongs and later read by downloadPlaylistSongs. The confirm button
    // stays disabled until fetching ends, so the download never starts from the initial empty
    // list.
    val songsToDownload = remember { mutableStateOf(emptyList<MediaMetadata>()) }
    val isFetchingSongs = remember { mutableStateOf(true) }
    // Audio by default. The radio rows below can change it only before the download starts.
    val selectedFormat = remember { mutableStateOf(DownloadType.Audio) }
    // LinearProgressIndicator expects a value from 0 to 1. downloadPlaylistSongs receives this
    // state and the text state, and updates them from the IO coroutine.
    val progress = remember { mutableFloatStateOf(0f) }
    val progressText = remember { mutableStateOf("") }
    // Set to true on confirm and never reset. This both disables the confirm button and swaps the
    // format picker for the progress view.
    var started by remember { mutableStateOf(false) }
    val downloadLocation = rememberDownloadLocation()
    // Runs once per playlist id. It receives onDismiss and the context, so the fetch can close the
    // dialog on its own.
    LaunchedEffect(playlistId) { fetchPlaylistSongs(playlistId, context, onDismiss, songsToDownload, isFetchingSongs) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = PlaylistSlots.lambda1143138810,
        text = {
            Column {
                // Order matters here. While songs are being fetched, the spinner shows. Once the
                // download starts, the picker is hidden, so the format cannot change mid-download.
                when {
                    isFetchingSongs.value -> CircularProgressIndicator()
                    started -> {
                        LinearProgressIndicator(progress = { progress.floatValue }, modifier = Modifier.fillMaxWidth())
                        Text(progressText.value)
                    }
                    else -> DownloadType.entries.forEach { type ->
                        val selected = selectedFormat.value == type
                        // The whole row takes the tap. The RadioButton has a null onClick, so it
                        // only mirrors the selection.
                        Row(Modifier.selectable(selected) { selectedFormat.value = type }, verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = selected, onClick = null)
                            Text(type.name)
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    started = true
                    coroutineScope.launch(Dispatchers.IO) {
                        // Runs on Dispatchers.IO in the dialog's remembered scope. Compose cancels
                        // that scope when the dialog leaves the composition, which also cancels
                        // this coroutine.
                        downloadPlaylistSongs(songsToDownload, progress, progressText, selectedFormat, context, downloadLocation, onDismiss)
                    }
                },
                enabled = !isFetchingSongs.value && !started,
                content = PlaylistSlots.lambda1810242470,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = PlaylistSlots.lambda715253212) },
    )
}

/** A format of the advanced download: its [icon], [title] and [subtitle]. */
@Composable
internal fun DownloadOptionItem(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) = ListItem(
    headlineContent = { Text(title) },
    supportingContent = { Text(subtitle) },
    leadingContent = { Icon(painterResource(icon), null) },
    modifier = Modifier.clickable(onClick = onClick),
)

/** The download folder of the storage settings; the app's own Download folder while none is chosen. */
@Composable
private fun rememberDownloadLocation(): MutableState<Uri> {
    val context = LocalContext.current
    // An empty string means no folder has been chosen.
    val folder by rememberPreference(downloadLocationKey, "")
    // Keyed on the preference value, so choosing a new folder yields a new state. A value set on
    // the returned state lasts only until the preference changes.
    return remember(folder) {
        // With an empty preference, this gives a file URI for the app's external Download folder.
        // When getExternalFilesDir returns null, such as when shared storage is unavailable, it
        // falls back to the internal filesDir.
        mutableStateOf(folder.ifEmpty { null }?.toUri() ?: Uri.fromFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir))
    }
}

/**
 * Saves what [url] holds as [fileName] into the folder [location], a folder of the device or one
 * picked through the system's picker, in the background; a failure is reported.
 */
fun downloadFile(
    context: Context,
    url: String,
    fileName: String,
    location: Uri,
) {
    (context.applicationContext as App).applicationScope.launch(Dispatchers.IO) {
        // Every failure is passed to reportException and the download stops: a null URI part, a
        // provider refusing the file, or a network error. The caller gets no result.
        try {
            val output =
                if (location.scheme == ContentResolver.SCHEME_CONTENT) {
                    // A folder picked through the system's picker is a tree URI. It has to be
                    // turned into the document URI of the tree's root before a child document can
                    // be created in it.
                    val folder = DocumentsContract.buildDocumentUriUsingTree(location, DocumentsContract.getTreeDocumentId(location))
                    // createDocument returns null when it fails, and checkNotNull turns that into
                    // an exception that the catch below handles.
                    val file = checkNotNull(DocumentsContract.createDocument(context.contentResolver, folder, "application/octet-stream", fileName))
                    checkNotNull(context.contentResolver.openOutputStream(file))
                } else {
                    // For a file URI, the path is the folder. It is created along with any missing
                    // parents, and an existing file with the same name is overwritten.
                    File(checkNotNull(location.path)).apply { mkdirs() }.resolve(fileName).outputStream()
                }
            // use closes both streams even if the copy throws. copyTo streams the whole response
            // into the file and reports no progress.
            output.use { URL(url).openStream().use { input -> input.copyTo(it) } }
        } catch (e: Exception) {
            reportException(e)
        }
    }
}
