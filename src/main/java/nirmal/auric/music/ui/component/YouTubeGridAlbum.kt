/*
 * Loads the locally stored album that matches a YouTube album item into a produceState value.
 */
package nirmal.auric.music.ui.component

import androidx.compose.runtime.ProduceStateScope
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.flow.firstOrNull
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Album

suspend fun ProduceStateScope<Album?>.loadYouTubeGridAlbum(item: YTItem, database: MusicDatabase) {
    // Non-album items leave value unchanged; an empty album flow sets it to null.
    if (item is AlbumItem) {
        value = database.album(item.id).firstOrNull()
    }
}
