/*
 * Holds the one piece of state behind the menu sheet: a nullable composable for its rows, kept in
 * Compose state so the sheet recomposes when it changes. show replaces whatever menu is open, so
 * menus never stack. The CompositionLocal hands the activity's instance down the tree and throws
 * wherever none is provided.
 */
package nirmal.auric.music.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The one menu sheet of the activity: [show] opens it with a menu's rows, [dismiss] closes it.
 * [BottomSheetMenu] draws it.
 */
@Stable
class MenuState {
    /** The rows of the open menu; null while the sheet is closed. */
    var content by mutableStateOf<(@Composable ColumnScope.() -> Unit)?>(null)
        private set

    fun show(content: @Composable ColumnScope.() -> Unit) {
        this.content = content
    }

    fun dismiss() {
        content = null
    }
}

/** The activity's menu sheet; MainActivity provides it. */
val LocalMenuState = staticCompositionLocalOf<MenuState> { error("No MenuState provided") }
