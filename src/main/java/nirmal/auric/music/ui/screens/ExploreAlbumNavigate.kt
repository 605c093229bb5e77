/*
 * Click handler that navigates to an album route built as "album/" followed by the album id.
 */
package nirmal.auric.music.ui.screens

import androidx.navigation.NavController
import com.echo.innertube.models.AlbumItem

internal class ExploreAlbumNavigate(private val navController: NavController, private val album: AlbumItem) : () -> Unit {
    override fun invoke() {
        navController.navigate("album/${album.id}")
    }
}
