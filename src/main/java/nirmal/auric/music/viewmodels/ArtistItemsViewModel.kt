package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.models.BrowseEndpoint
import com.echo.innertube.pages.ArtistItemsPage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nirmal.auric.music.utils.reportException

/**
 * All the items of an artist's section (the route's `browseId` and `params`), a page at a time;
 * explicit ones are left out when the setting hides them.
 */
@HiltViewModel
class ArtistItemsViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val endpoint = BrowseEndpoint(savedStateHandle.get<String>("browseId")!!, savedStateHandle.get<String>("params"))

    /** The items loaded so far, with the continuation of the next page; null until the first page loads. */
    val itemsPage = MutableStateFlow<ArtistItemsPage?>(null)

    private var loading: Job? = null

    init {
        loading = viewModelScope.launch {
            YouTube.artistItems(endpoint)
                .onSuccess { page -> itemsPage.value = page.copy(items = page.items.filterExplicit(context)) }
                .onFailure(::reportException)
        }
    }

    /** Loads the next page, unless one is loading or the last one is in. */
    fun loadMore() {
        val page = itemsPage.value ?: return
        val continuation = page.continuation ?: return
        if (loading?.isActive == true) return
        loading = viewModelScope.launch {
            YouTube.artistItemsContinuation(continuation)
                .onSuccess { next -> itemsPage.value = page.copy(items = (page.items + next.items.filterExplicit(context)).distinctBy { it.id }, continuation = next.continuation) }
                .onFailure(::reportException)
        }
    }
}
