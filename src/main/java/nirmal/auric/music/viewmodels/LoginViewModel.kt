/*
 * Runs one sign-in attempt as a small state machine. signIn sets SigningIn at once. It then calls
 * SignIn.signIn in the view model's scope and hands the result to the account manager, ending in
 * SignedIn or Failed.
 */
package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.echo.innertube.SignIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nirmal.auric.music.managers.AccountManager

/** The login screen: signs in through the service's sign-in page and stores the account. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val accountManager: AccountManager,
) : ViewModel() {
    private val _state = MutableStateFlow<LoginState>(LoginState.Idle)
    val state: StateFlow<LoginState> = _state

    fun signIn(email: String, password: String) {
        _state.value = LoginState.SigningIn
        viewModelScope.launch {
            // mapCatching turns both a failed login result and an exception thrown while getting
            // it into a failure, so either step ends as Failed; a failure with no message gives an
            // empty reason.
            _state.value = SignIn.signIn(email, password)
                .mapCatching { accountManager.login(it).getOrThrow() }
                .fold({ LoginState.SignedIn }, { LoginState.Failed(it.message.orEmpty()) })
        }
    }
}

sealed interface LoginState {
    data object Idle : LoginState

    data object SigningIn : LoginState

    data object SignedIn : LoginState

    data class Failed(val reason: String) : LoginState
}
