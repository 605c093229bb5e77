package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nirmal.auric.music.managers.AccountManager
import nirmal.auric.music.utils.SyncUtils

@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    syncUtils: SyncUtils,
    accountManager: AccountManager,
) : ViewModel()
