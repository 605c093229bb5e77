/*
 * Fetches one YouTube browse page when the view model is created, using navigation arguments, and
 * exposes it as result with explicit items filtered by the user's setting.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.YouTube
import com.echo.innertube.pages.BrowseResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.utils.dataStore
import nirmal.auric.music.utils.get
import nirmal.auric.music.utils.reportException

@HiltViewModel
class YouTubeBrowseViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing browseId throws at construction; params may be null and is passed on unchanged.
     */
    private val browseId = savedStateHandle.get<String>("browseId")!!
    private val params = savedStateHandle.get<String>("params")

    val result = MutableStateFlow<BrowseResult?>(null)

    init {
        viewModelScope.launch {
            YouTube.browse(browseId, params).onSuccess {
                // The preference is read once, after a successful fetch, with a default of false.
                // result is set only here, so a later change to the setting does not refilter it.
                val hideExplicit = context.dataStore.get(hideExplicitKey, false)
                result.value = it.filterExplicit(hideExplicit)
            }.onFailure {
                // On failure result stays null.
                reportException(it)
            }
        }
    }
}
