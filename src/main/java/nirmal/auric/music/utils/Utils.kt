package nirmal.auric.music.utils

import android.util.Log

/** Records a failure that the program recovers from. */
fun reportException(throwable: Throwable) {
    Log.e("Auric", "Caught exception", throwable)
}
