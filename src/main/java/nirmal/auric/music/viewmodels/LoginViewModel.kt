package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nirmal.auric.music.managers.AccountManager

@HiltViewModel
class LoginViewModel @Inject constructor(
    accountManager: AccountManager,
) : ViewModel()
