/*
 * Holds two composable lambdas for the video player screen: a white 28 dp back-arrow icon and the
 * label for a go-back button.
 */
package nirmal.auric.music.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

object VideoPlayerActivityComposables {
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Back",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    /**
     * The RowScope receiver matches Material3 Button content slots, which take RowScope.() ->
     * Unit.
     */
    val goBackButtonContent: @Composable RowScope.() -> Unit = {
        Text("Go Back")
    }
}
