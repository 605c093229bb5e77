/*
 * Builds the account settings from AccountSettingsViewModel's active account and stored accounts.
 * With no active account only a login entry shows; otherwise the screen shows the account's own
 * entry, logout and add-account. A switch entry appears when any stored account is inactive. It
 * opens a dialog, driven by showAccountSwitcher, that lists every account with a radio button
 * marking the active one. Logout and switching run as coroutines on the composition's scope
 * through AccountLogoutAction and AccountSwitchAction, and logout also receives the writer of the
 * InnerTube cookie preference.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import nirmal.auric.music.R
import nirmal.auric.music.constants.innerTubeCookieKey
import nirmal.auric.music.ui.menu.ListDialog
import nirmal.auric.music.ui.screens.ACCOUNT_ROUTE
import nirmal.auric.music.ui.screens.LOGIN_ROUTE
import nirmal.auric.music.utils.rememberPreference
import nirmal.auric.music.viewmodels.AccountSettingsViewModel

/**
 * The account section: the active account (a tap opens its library on the service), logging it
 * out, adding an account, and the switcher of the stored accounts.
 */
@Composable
fun AccountSettings(
    navController: NavController,
    viewModel: AccountSettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Only the cookie preference's setter is kept, to be handed to the logout action; the current
    // cookie is never read here.
    val (_, onInnerTubeCookieChange) = rememberPreference(innerTubeCookieKey, "")
    // This stays a State rather than a delegated value because AccountLogoutAction receives the
    // State itself.
    val activeAccount = viewModel.activeAccount.collectAsState()
    val accounts by viewModel.accounts.collectAsState()
    val showAccountSwitcher = remember { mutableStateOf(false) }
    SettingsPage(R.string.account, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        // The value is read once into a local so that the null check smart-casts it for the name
        // and email below.
        val account = activeAccount.value
        if (account == null) {
            PreferenceEntry(stringResource(R.string.not_signed_in), stringResource(R.string.login)) { navController.navigate(LOGIN_ROUTE) }
        } else {
            PreferenceEntry(account.name, account.email) { navController.navigate(ACCOUNT_ROUTE) }
            PreferenceEntry(stringResource(R.string.logout)) {
                coroutineScope.launch(block = AccountLogoutAction(activeAccount, viewModel, context, onInnerTubeCookieChange))
            }
            PreferenceEntry(stringResource(R.string.add_account)) { navController.navigate(LOGIN_ROUTE) }
        }
        // A single stored account that is active hides the switch entry; once a second, inactive
        // account is stored, the entry appears.
        if (accounts.any { !it.isActive }) {
            PreferenceEntry(stringResource(R.string.switch_account)) { showAccountSwitcher.value = true }
        }
    }
    if (showAccountSwitcher.value) {
        ListDialog(onDismiss = { showAccountSwitcher.value = false }) {
            items(accounts, key = { it.id }) { account ->
                ListItem(
                    headlineContent = { Text(account.name) },
                    supportingContent = { Text(account.email) },
                    leadingContent = { RadioButton(selected = account.isActive, onClick = null) },
                    modifier = Modifier.clickable {
                        // The switch action gets the account id and the dialog's flag; the click
                        // itself leaves the dialog open.
                        coroutineScope.launch(block = AccountSwitchAction(viewModel, account.id, showAccountSwitcher))
                    },
                )
            }
        }
    }
}
