/*
 * Fetches the service's browse page for the browseId in saved state through loaded, passing null
 * as the second argument of YouTube.browse.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** A browse page of the streaming service by its id, as one list of items. */
@HiltViewModel
class BrowseViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val browseId = savedStateHandle.get<String>("browseId")!!

    val result = loaded { YouTube.browse(browseId, null) }
}
