package nirmal.auric.music.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import nirmal.auric.music.R

object VideoPlayerScreenComposables {

    /**
     * Without a size modifier the Icon keeps its default size; the tint is always white.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * RowScope receiver fits a Button content slot.
     */
    val goBackButtonContent: @Composable RowScope.() -> Unit = {
        Text("Go Back")
    }
}
