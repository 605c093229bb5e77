package nirmal.auric.music.utils.scanners

import android.content.Context
import nirmal.auric.music.db.MusicDatabase

/**
 * Imports the device's own audio files into the library.
 */
class LocalMediaScanner(
    private val context: Context,
    private val database: MusicDatabase,
)
