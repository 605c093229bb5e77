/*
 * Fetches the service's charts page through loaded, with no arguments and no local state.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import com.echo.innertube.YouTube
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChartsViewModel @Inject constructor() : ViewModel() {
    val chartsPage = loaded { YouTube.getChartsPage() }
}
