package nirmal.auric.music.ui.screens

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/**
 * The view model of class [VM] from the Hilt graph, kept by the current navigation destination
 * (or the activity outside the navigation host).
 */
@Composable
inline fun <reified VM : ViewModel> hiltViewModel(): VM {
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner provided" }
    val delegate = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
    return viewModel(owner, factory = HiltViewModelFactory.createInternal(checkNotNull(LocalActivity.current), delegate))
}
