package nirmal.auric.music.ui.screens.settings

/** Where the lyrics' lines stand: at the left, in the middle, or at the right. */
enum class LyricsPosition { LEFT, CENTER, RIGHT }
