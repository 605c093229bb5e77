/*
 * loaded starts one fetch in the view model's scope and exposes its result. filterExplicit reads
 * the hide-explicit setting afresh on each call. forListener combines that filter with a ranking
 * built from the play history.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.models.AlbumItem
import com.echo.innertube.models.YTItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.get
import nirmal.auric.music.utils.reportException

// What the view models of the streamed pages share.

/** What [fetch] answers, null until it has; a failure is reported and leaves it null. */
internal fun <T> ViewModel.loaded(fetch: suspend () -> Result<T>): StateFlow<T?> =
    MutableStateFlow<T?>(null).also { state ->
        viewModelScope.launch { fetch().onSuccess { state.value = it }.onFailure(::reportException) }
    }

/** The items without the explicit ones when the setting hides them. */
internal suspend fun <T : YTItem> List<T>.filterExplicit(context: Context): List<T> =
    if (context.dataStore.get(hideExplicitKey, false)) filterNot { it.explicit } else this

/** The albums as the listener wants them: explicit ones hidden by the setting, those of the artists played longest first. */
internal suspend fun List<AlbumItem>.forListener(
    context: Context,
    database: MusicDatabase,
): List<AlbumItem> {
    // Takes one snapshot of the all-time most played artists and maps each artist id to its
    // position, 0 for the top artist.
    val rank = database.mostPlayedArtists(0, -1, Long.MAX_VALUE).first().withIndex().associate { (index, artist) -> artist.id to index }
    // An album takes the best rank among its artists. Albums with no artists, or none ranked, go
    // last, and sortedBy keeps them in the service's order. With ranks {x: 0, y: 3}, an album by y
    // and x sorts first with rank 0.
    return filterExplicit(context).sortedBy { album -> album.artists.orEmpty().minOfOrNull { rank[it.id] ?: Int.MAX_VALUE } ?: Int.MAX_VALUE }
}
