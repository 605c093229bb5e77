package nirmal.auric.music.ui.screens.settings

import android.content.Context

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import nirmal.auric.music.db.entities.AccountEntity
import nirmal.auric.music.viewmodels.AccountSettingsViewModel

internal class AccountLogoutAction(
    private val activeAccount: State<AccountEntity?>,
    private val accountSettingsViewModel: AccountSettingsViewModel,
    private val context: Context,
    private val onInnerTubeCookieChange: (String) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The receiver scope is not used here.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The state is read when the action runs, not when it is built. With no active account
        // this does nothing.
        activeAccount.value?.let { currentAccount ->
            accountSettingsViewModel.logoutAccount(
                context = context,
                accountId = currentAccount.id,
                onInnerTubeCookieChange = onInnerTubeCookieChange,
            )
        }
    }
}
