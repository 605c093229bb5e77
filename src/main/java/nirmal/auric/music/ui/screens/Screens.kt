/*
 * Defines the three bottom-bar destinations as objects, each pairing a title string and an icon
 * with the route navigationBuilder registers for it; MainScreens lists them in bar order.
 */
package nirmal.auric.music.ui.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import nirmal.auric.music.R

/**
 * The destinations of the bottom navigation bar.
 */
@Immutable
sealed class Screens(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int,
    val route: String,
) {
    object Home : Screens(R.string.home, R.drawable.home, "home")

    object Explore : Screens(R.string.explore, R.drawable.explore, "explore")

    object Library : Screens(R.string.library, R.drawable.library_music, "library")

    companion object {
        // Lazy: read while the class initializes (through Home, say), the objects would be null.
        val MainScreens by lazy { listOf(Home, Explore, Library) }
    }
}
