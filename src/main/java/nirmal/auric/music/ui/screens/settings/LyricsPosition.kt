package nirmal.auric.music.ui.screens.settings

/** Where the lyrics lines are aligned. */
enum class LyricsPosition { LEFT, CENTER, RIGHT }
