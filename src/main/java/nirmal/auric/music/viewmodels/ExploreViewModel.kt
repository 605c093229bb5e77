/*
 * Fetches the explore page through loaded. On success, it replaces the page's new-release albums
 * with what forListener returns for them, given the context and database. The page's other fields
 * are copied unchanged.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase

/** The explore page; the charts come from ChartsViewModel. */
@HiltViewModel
class ExploreViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
) : ViewModel() {
    val explorePage = loaded {
        YouTube.explore().map { it.copy(newReleaseAlbums = it.newReleaseAlbums.forListener(context, database)) }
    }
}
