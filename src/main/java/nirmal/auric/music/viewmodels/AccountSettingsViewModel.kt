package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import nirmal.auric.music.constants.dataSyncIdKey
import nirmal.auric.music.constants.visitorDataKey
import nirmal.auric.music.managers.AccountManager
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/** The account section of the settings: the stored accounts, switching between them, logging out. */
@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    private val syncUtils: SyncUtils,
    private val accountManager: AccountManager,
) : ViewModel() {
    val accounts = accountManager.accounts.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val activeAccount = accountManager.accounts.map { accounts -> accounts.firstOrNull { it.isActive } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Makes the account active; the library then syncs with it in the background. */
    suspend fun switchAccount(accountId: String) {
        accountManager.switchAccount(accountId)
        viewModelScope.launch { syncUtils.syncAll() }
    }

    /**
     * Removes the account and clears the session from the settings: the cookie through
     * [onInnerTubeCookieChange] (the setting the screen holds), the rest here.
     */
    suspend fun logoutAccount(
        context: Context,
        accountId: String,
        onInnerTubeCookieChange: (String) -> Unit,
    ) {
        accountManager.removeAccount(accountId)
        onInnerTubeCookieChange("")
        context.dataStore.edit {
            it.remove(visitorDataKey)
            it.remove(dataSyncIdKey)
        }
    }
}
