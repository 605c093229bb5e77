/*
 * Suspend callback that switches the view model to one fixed account, then hides the account
 * switcher.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import nirmal.auric.music.viewmodels.AccountSettingsViewModel

internal class AccountSwitchAction(
    private val accountSettingsViewModel: AccountSettingsViewModel,
    private val accountId: String,
    private val showAccountSwitcher: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        accountSettingsViewModel.switchAccount(accountId)
        // Runs only after switchAccount returns, so if that call throws, the switcher stays open.
        showAccountSwitcher.value = false
    }
}
