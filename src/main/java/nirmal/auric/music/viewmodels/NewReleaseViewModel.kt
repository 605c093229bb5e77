/*
 * Fetches new release albums once, at creation. It then drops explicit albums when the setting
 * asks, and moves albums by the listener's most played artists to the front.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase

@HiltViewModel
class NewReleaseViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
) : ViewModel() {
    val newReleaseAlbums = loaded { YouTube.newReleaseAlbums().map { it.forListener(context, database) } }
}
