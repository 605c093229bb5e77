/*
 * Draws one mood-and-genre button of a lazy grid, chosen by index. It is titled from the item and
 * its click goes to ExploreMoodClick.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.echo.innertube.pages.MoodAndGenres

class ExploreGridMoodButton(
    private val items: List<MoodAndGenres.Item>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val moodAndGenres = items[index]

        // Padding comes before width, so each button takes 180 + 2 × 6 = 192 dp across.
        MoodAndGenresButton(
            title = moodAndGenres.title,
            onClick = ExploreMoodClick(navController, moodAndGenres),
            modifier = Modifier.padding(6.dp).width(180.dp)
        )
    }
}
