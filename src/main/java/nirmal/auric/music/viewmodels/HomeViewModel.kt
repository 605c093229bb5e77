/*
 * Builds the home screen from local and remote data. quickPicks and keepListening are database
 * flows shared lazily; keepListening joins six albums taken from the end of the library's
 * play-time list with six artists from mostPlayedArtists. similarRecommendations, artistReleases
 * and homePage each go through loaded. The first takes the top quick pick and asks the service for
 * its next list. The second keeps new-release albums with an artist among those top artists. The
 * third filters explicit items out of the home feed. Construction also starts an
 * artist-subscriptions sync.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.SongItem
import com.echo.innertube.models.WatchEndpoint
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.AlbumFilter
import nirmal.auric.music.constants.AlbumSortType
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.db.entities.Song
import nirmal.auric.music.utils.SyncUtils

/**
 * Home: the songs played longest (quick picks), the library albums and the artists played longest
 * (keep listening), and from the streaming service songs like the song played longest, new
 * albums of the artists played longest and its home feed.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    syncUtils: SyncUtils,
) : ViewModel() {
    /**
     * QUICK_PICKS rows are requested; the flow holds an empty list until the database first emits.
     */
    val quickPicks = database.quickPicks(QUICK_PICKS).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** Albums and artists, the kinds of the local cards. */
    val keepListening = combine(
        database.albums(AlbumFilter.LIBRARY, AlbumSortType.PLAY_TIME).map { it.asReversed().take(KEEP_LISTENING) },
        database.mostPlayedArtists(0, KEEP_LISTENING, Long.MAX_VALUE),
    ) { albums, artists -> albums + artists }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** The song played longest when the page opened, and the songs of its radio after it. */
    val similarRecommendations = loaded<Pair<Song, List<SongItem>>?> {
        // With no quick pick there is no seed song, so the result is a success holding null, not a
        // failure.
        val song = database.quickPicks(1).first().firstOrNull() ?: return@loaded Result.success(null)
        // The seed song is removed from its own next list, and the remaining items pass through
        // filterExplicit.
        YouTube.next(WatchEndpoint(videoId = song.id)).map { next -> song to next.items.filter { it.id != song.id }.filterExplicit(context) }
    }

    val artistReleases = loaded {
        // first() takes one snapshot, so the filter does not follow plays made after the fetch
        // starts.
        val played = database.mostPlayedArtists(0, KEEP_LISTENING, Long.MAX_VALUE).first().map { it.id }.toSet()
        // orEmpty treats albums with null artists as having none, so they are always dropped.
        YouTube.newReleaseAlbums().map { albums -> albums.forListener(context, database).filter { album -> album.artists.orEmpty().any { it.id in played } } }
    }

    val homePage = loaded {
        YouTube.home().map { page ->
            page.copy(sections = page.sections.map { it.copy(items = it.items.filterExplicit(context)) }.filter { it.items.isNotEmpty() })
        }
    }

    init {
        // Launched without waiting; the page's flows do not depend on its completion.
        viewModelScope.launch { syncUtils.syncArtistsSubscriptions() }
    }

    private companion object {
        const val QUICK_PICKS = 20
        const val KEEP_LISTENING = 6
    }
}
