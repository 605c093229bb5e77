/*
 * Runs the local media scanner on demand and publishes whether a scan is running and how many
 * songs the last one found.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nirmal.auric.music.utils.reportException
import nirmal.auric.music.utils.scanners.LocalMediaScanner

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val scanner: LocalMediaScanner,
) : ViewModel() {
    /** Whether a scan of the device's music runs now. */
    val scanning = MutableStateFlow(false)

    /** How many local songs the last scan found; null before the first. */
    val localSongCount = MutableStateFlow<Int?>(null)

    /** Scans the device's music, unless a scan runs already. */
    fun scanLocalMedia() {
        // Checked and set on the caller's thread before launching, so repeated taps during a scan
        // start no second scan.
        if (scanning.value) return
        scanning.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                localSongCount.value = scanner.scan()
            } catch (e: Exception) {
                // A failed scan is reported and leaves the previous count in place.
                reportException(e)
            } finally {
                // Placed in finally so the flag also clears on failure or cancellation.
                scanning.value = false
            }
        }
    }
}
