package nirmal.auric.music.ui.screens.settings

/** Whether the player is drawn dark: always, never, or as the system is. */
enum class DarkMode { ON, OFF, AUTO }
