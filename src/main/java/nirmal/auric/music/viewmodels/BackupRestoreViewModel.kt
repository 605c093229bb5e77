/*
 * Copies the app's database file out to a user-chosen document and back in. backup checkpoints the
 * database and streams its file into the Uri. restore copies the Uri into a cache file and hands
 * its path to database.restore; it then stops MusicService, relaunches MainActivity in a fresh
 * task and kills the process. Both run on the IO dispatcher in viewModelScope and report failures
 * through reportException and a toast shown on the main thread.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nirmal.auric.music.MainActivity
import nirmal.auric.music.R
import nirmal.auric.music.db.InternalDatabase
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.playback.MusicService
import nirmal.auric.music.utils.reportException

@HiltViewModel
class BackupRestoreViewModel @Inject constructor(
    private val database: MusicDatabase,
) : ViewModel() {
    /** Writes the database, as one file, to [uri]. */
    fun backup(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Runs before the copy because only the single file at the database path is
                // copied, so pending writes must be brought into it first.
                database.checkpoint()
                // openOutputStream can return null; the !! turns that into an exception, which the
                // catch reports as a failed backup.
                context.contentResolver.openOutputStream(uri)!!.use { output ->
                    context.getDatabasePath(InternalDatabase.DB_NAME).inputStream().use { it.copyTo(output) }
                }
                toast(context, R.string.backup_create_success)
            } catch (e: Exception) {
                reportException(e)
                toast(context, R.string.backup_create_failed)
            }
        }
    }

    /**
     * Replaces the database's contents with the backup at [uri] and restarts the program with
     * them. A file that is no backup of this database changes nothing.
     */
    fun restore(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fixed name in the cache directory, so each restore reuses the same path; the finally
            // block deletes it whether the restore succeeds or fails.
            val backup = File(context.cacheDir, "restore.db")
            try {
                // A null input stream throws through the !! and is handled like any other read
                // failure.
                context.contentResolver.openInputStream(uri)!!.use { input -> backup.outputStream().use { input.copyTo(it) } }
                database.restore(backup.path)
            } catch (e: Exception) {
                reportException(e)
                toast(context, R.string.restore_failed)
                // Leaving here means a failed restore never stops the service or restarts the app.
                return@launch
            } finally {
                backup.delete()
            }
            // Reached only after database.restore returned normally; the service is stopped before
            // the process ends.
            context.stopService(Intent(context, MusicService::class.java))
            // Starting an activity and killing the process are done on the main thread, after the
            // IO work is finished.
            withContext(Dispatchers.Main) {
                context.startActivity(
                    Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                )
                // The process ends right after the relaunch is requested, so no part of the old
                // process keeps running.
                Process.killProcess(Process.myPid())
            }
        }
    }

    /**
     * Toasts are shown from the main thread, hence the switch away from the IO dispatcher the
     * callers run on.
     */
    private suspend fun toast(context: Context, message: Int) =
        withContext(Dispatchers.Main) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
}
