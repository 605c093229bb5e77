package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import com.echo.innertube.YouTube
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.ArtistItem
import com.echo.innertube.models.PlaylistItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nirmal.auric.music.utils.SyncUtils

/** The signed-in account's library as the service has it; each list is null while it loads. */
@HiltViewModel
class AccountViewModel @Inject constructor() : ViewModel() {
    val playlists = loaded { YouTube.library(SyncUtils.LIBRARY_PLAYLISTS).map { it.items.filterIsInstance<PlaylistItem>() } }
    val albums = loaded { YouTube.library(SyncUtils.LIBRARY_ALBUMS).map { it.items.filterIsInstance<AlbumItem>() } }
    val artists = loaded { YouTube.library(SyncUtils.LIBRARY_ARTISTS).map { it.items.filterIsInstance<ArtistItem>() } }
}
