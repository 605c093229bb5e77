/*
 * Turns the status flow of NetworkConnectivityObserver into a StateFlow whose first value is the
 * connection state at construction.
 */
package nirmal.auric.music.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.utils.NetworkConnectivityObserver

/** Whether the device is online, for the screens that say so. */
@HiltViewModel
class ConnectivityViewModel @Inject constructor(
    application: Application,
) : AndroidViewModel(application) {
    private val observer = NetworkConnectivityObserver(application)

    /**
     * Eagerly starts collecting at construction, so the value follows the network even before any
     * screen subscribes; isCurrentlyConnected fills the gap until the first status arrives.
     */
    val isOnline: StateFlow<Boolean> =
        observer.networkStatus.stateIn(viewModelScope, SharingStarted.Eagerly, observer.isCurrentlyConnected())
}
