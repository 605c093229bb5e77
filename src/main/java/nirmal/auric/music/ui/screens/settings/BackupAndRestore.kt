/*
 * Backs up and restores through the system document picker. One launcher asks where to create a
 * backup file and the other asks which file to open; each passes the chosen Uri to
 * BackupRestoreViewModel with the context. Cancelling either picker yields a null Uri, which is
 * ignored.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import java.time.LocalDate
import nirmal.auric.music.R
import nirmal.auric.music.viewmodels.BackupRestoreViewModel

/** Backup writes the database to a file the user picks; restore reads one back and restarts. */
@Composable
fun BackupAndRestore(
    navController: NavController,
    viewModel: BackupRestoreViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val backup =
        rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
            uri?.let { viewModel.backup(context, it) }
        }
    val restore =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let { viewModel.restore(context, it) }
        }
    SettingsPage(R.string.backup_restore, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        PreferenceEntry(stringResource(R.string.backup)) {
            // LocalDate.toString gives yyyy-MM-dd, so the suggested name is the app name, an
            // underscore, the ISO date and ".backup". The user can still change it in the picker.
            backup.launch("${context.getString(R.string.app_name)}_${LocalDate.now()}.backup")
        }
        PreferenceEntry(stringResource(R.string.restore)) { restore.launch(arrayOf("*/*")) }
    }
}
