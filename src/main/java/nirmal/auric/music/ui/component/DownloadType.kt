/*
 * Two-value enum separating audio from video for download handling.
 */
package nirmal.auric.music.ui.component

enum class DownloadType {
    Audio,
    Video,
}
