/*
 * Offers a local-media scan on SettingsViewModel. The row's description shows either that a scan
 * is running or the stored count of local songs. A tap scans at once when the audio-reading
 * permission is held. Otherwise it asks for the permission through a launcher, and a grant starts
 * the scan. A refusal does nothing.
 */
package nirmal.auric.music.ui.screens.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.viewmodels.SettingsViewModel

/**
 * The device's own music: a scan, once reading audio is allowed, stores each audio file as a local
 * song of the library.
 */
@Composable
fun LocalMediaSettings(
    navController: NavController,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scanning by viewModel.scanning.collectAsState()
    val localSongCount by viewModel.localSongCount.collectAsState()
    // From API 33 the media-specific READ_MEDIA_AUDIO permission is used instead of
    // READ_EXTERNAL_STORAGE, so the permission checked and requested depends on the running
    // version.
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    val requestPermission =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) viewModel.scanLocalMedia()
        }
    SettingsPage(R.string.local_media, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        // While scanning, the row says so. Otherwise a known count picks the plural form and is
        // also the format argument, so 1 gives the singular form and 12 the plural. A null count
        // leaves no description.
        val description =
            if (scanning) stringResource(R.string.scanning) else localSongCount?.let { pluralStringResource(R.plurals.n_local_song, it, it) }
        PreferenceEntry(stringResource(R.string.scan_local_media), description) {
            // The permission is checked on every tap, because the user can revoke it in system
            // settings between taps.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                viewModel.scanLocalMedia()
            } else {
                requestPermission.launch(permission)
            }
        }
    }
}
