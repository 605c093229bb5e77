/*
 * Releases the activity's ExoPlayer, if one exists, when the owning disposable effect leaves
 * composition.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.DisposableEffectResult

/**
 * Release player resources on dispose
 */
class ReleasePlayerOnDispose(
    private val activity: VideoPlayerActivity
) : DisposableEffectResult {
    override fun dispose() {
        activity.exoPlayer?.release()
    }
}
